/*
 * Describes short tournament info. Equality and hash rest on id alone, so a stored list can find
 * or drop a tournament even when a newer reply changed its name or logo.
 */
package ru.pelrorex.api.tournament.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.api.team.object.CountryFlag;

/**
 * Short tournament info (tournament_info.json and the tournament lists). Serializable, because
 * the tournament providers keep these lists in files.
 */
public class TournamentShortData implements Serializable {

    /**
     * The fixed version keeps the lists written to files in earlier runs readable while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String name_latin;
    private String logo;
    private String site;
    /**
     * Tournament type id, see TournamentTypesShort.
     */
    private int type;
    /**
     * The field is an ArrayList so that serialization writes it; CountryFlag must itself be
     * Serializable, or writing the file fails.
     */
    private ArrayList<CountryFlag> flags;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getNameLatin() { return name_latin; }

    public String getLogo() { return logo; }

    public String getSite() { return site; }

    public int getType() { return type; }

    /**
     * Null when the tournament has no flags.
     */
    public List<CountryFlag> getFlags() { return flags; }

    /**
     * Tournaments are the same when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        // Only ids are compared; null or any other type gives false.
        return this == o || o instanceof TournamentShortData && id == ((TournamentShortData) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        // Returns the name, so lists that show objects through toString display it.
        return name;
    }
}
