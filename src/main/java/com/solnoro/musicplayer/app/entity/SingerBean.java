package com.solnoro.musicplayer.app.entity;

/**
 * A singer in the singer lists. HeadImageURL is without "http://".
 */
public class SingerBean {

    private String ID;
    private String DisplayName;
    private String HeadImageURL;

    public SingerBean() {
    }

    public String getID() {
        return ID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getHeadImageURL() {
        return HeadImageURL;
    }
}
