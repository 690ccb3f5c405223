/*
 * A fixed table from tournament type name to numeric type id. It is a LinkedHashMap, so values()
 * lists the names in insertion order, and getIdByName maps a chosen name back to its id.
 */
package ru.pelrorex.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Names of the tournament types offered when adding a tournament, with the type ids that
 * TournamentShortData.getType returns.
 */
public class TournamentTypesShort {

    private static final Map<String, Integer> TYPES = new LinkedHashMap<String, Integer>();

    static {
        TYPES.put("Национальные чемпионаты", 1);
        TYPES.put("Национальные кубки", 2);
        TYPES.put("Международные клубные турниры", 3);
        TYPES.put("Турниры сборных", 4);
    }

    /**
     * The names in the order above.
     */
    public static String[] values() {
        return TYPES.keySet().toArray(new String[TYPES.size()]);
    }

    /**
     * Null for a name not listed.
     */
    public static Integer getIdByName(String name) {
        // The lookup matches the exact string, so any difference in case or spacing gives null.
        return TYPES.get(name);
    }

    private TournamentTypesShort() {
    }
}
