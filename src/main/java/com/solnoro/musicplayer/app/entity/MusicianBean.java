package com.solnoro.musicplayer.app.entity;

/**
 * A musician, in the musician lists and on the personal page. HeadImageURL is without
 * "http://"; Introduce is html.
 */
public class MusicianBean {

    private String ID;
    private String DisplayName;
    private String HeadImageURL;
    private String Introduce;
    private String Type;

    public MusicianBean() {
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

    public String getIntroduce() {
        return Introduce;
    }

    public String getType() {
        return Type;
    }
}
