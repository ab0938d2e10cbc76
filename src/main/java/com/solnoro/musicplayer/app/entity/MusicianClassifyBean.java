/*
 * Holds one category as an ID and a Typename string, each with a getter and a setter; the
 * no-argument constructor leaves both null.
 */
package com.solnoro.musicplayer.app.entity;

/**
 * A musician category (a tab of the musician page).
 */
public class MusicianClassifyBean {

    private String ID;
    private String Typename;

    public MusicianClassifyBean() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getTypename() {
        return Typename;
    }

    public void setTypename(String typename) {
        Typename = typename;
    }
}
