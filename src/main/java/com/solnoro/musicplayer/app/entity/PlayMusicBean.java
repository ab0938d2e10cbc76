package com.solnoro.musicplayer.app.entity;

/**
 * The playing details of a song: its lyric as html.
 */
public class PlayMusicBean {

    private String LyricText;

    public PlayMusicBean() {
    }

    public String getLyricText() {
        return LyricText;
    }
}
