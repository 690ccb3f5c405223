/*
 * Gson-filled holder of a single flag id, Serializable with a fixed serialVersionUID; a missing
 * key leaves the id at 0.
 */
package ru.pelrorex.api.team.object;

import java.io.Serializable;

/**
 * A country flag of a player or tournament; the id is a key of ru.pelrorex.Flags.
 */
public class CountryFlag implements Serializable {

    private static final long serialVersionUID = 1L;

    private int flag_id;

    public int getFlagId() { return flag_id; }
}
