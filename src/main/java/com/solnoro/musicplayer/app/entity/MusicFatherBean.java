package com.solnoro.musicplayer.app.entity;

/**
 * A group of the play-list view: its name and number of songs.
 */
public class MusicFatherBean {

    private String Name;
    private int Num;

    public MusicFatherBean() {
    }

    public String getName() {
        return Name;
    }

    public int getNum() {
        return Num;
    }
}
