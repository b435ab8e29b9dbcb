package com.fenvator.tigersfireslots;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
