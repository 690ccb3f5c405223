/*
 * Holds a match's statistic rows as parsed.
 */
package ru.pelrorex.api.tournament.object;

import java.util.ArrayList;

/**
 * Team statistics of a match (match_stat.json): one row per figure, with the value of each side
 * as shown, for example "Броски", "32", "27".
 */
public class MatchStatisticData {
    /**
     * Starts empty, so a reply without rows gives an empty list, not null.
     */
    private ArrayList<Item> stats = new ArrayList<Item>();

    public ArrayList<Item> getStats() { return stats; }

    /**
     * The values stay strings, so the screen shows them as the reply wrote them, whatever their
     * format.
     */
    public static class Item {
        private String name;
        private String command1;
        private String command2;

        public String getName() { return name; }

        public String getCommand1() { return command1; }

        public String getCommand2() { return command2; }
    }
}
