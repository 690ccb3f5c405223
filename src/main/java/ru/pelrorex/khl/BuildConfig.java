package ru.pelrorex.khl;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
