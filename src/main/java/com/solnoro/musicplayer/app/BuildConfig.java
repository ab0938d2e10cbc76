package com.solnoro.musicplayer.app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
