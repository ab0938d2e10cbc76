package com.solnoro.musicplayer.app.entity;

/**
 * One line of a lyric, as LyricView draws it.
 */
public class LyricContent {

    private String Lyric;

    public LyricContent() {
    }

    public String getLyric() {
        return Lyric;
    }
}
