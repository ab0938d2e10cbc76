package com.solnoro.musicplayer.app.entity;

/**
 * A home page banner. AdImage is without "http://".
 */
public class AdvImage {

    private String AdImage;

    public AdvImage() {
    }

    public String getAdImage() {
        return AdImage;
    }
}
