/*
 * Holds the app's push-message permission name as a string constant.
 */
package ru.pelrorex.khl;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ru.pelrorex.permission.C2D_MESSAGE";
    }
}
