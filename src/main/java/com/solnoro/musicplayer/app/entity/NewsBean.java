/*
 * Three strings with getters only; the constructor leaves them null, and CreateDate stays text
 * rather than a parsed date.
 */
package com.solnoro.musicplayer.app.entity;

/**
 * A news item in the news lists.
 */
public class NewsBean {

    private String ID;
    private String Title;
    private String CreateDate;

    public NewsBean() {
    }

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getCreateDate() {
        return CreateDate;
    }
}
