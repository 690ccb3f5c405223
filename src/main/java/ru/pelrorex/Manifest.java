/*
 * Holds the permission name as a string constant for use in code.
 */
package ru.pelrorex;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="ru.pelrorex.khl.permission.C2D_MESSAGE";
  }
}
