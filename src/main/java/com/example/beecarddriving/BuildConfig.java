package com.example.beecarddriving;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
