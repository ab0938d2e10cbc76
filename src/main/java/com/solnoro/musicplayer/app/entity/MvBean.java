/*
 * Carries one MV as six strings with getters only: the constructor leaves every field null and no
 * setter exists, so values arrive only by writing the private fields. TotalZan is kept as text,
 * not as a number.
 */
package com.solnoro.musicplayer.app.entity;

/**
 * An MV. MVUrl and MVCoverImgUrl are without "http://".
 */
public class MvBean {

    private String ID;
    private String MVName;
    private String Singer;
    private String MVUrl;
    private String MVCoverImgUrl;
    private String TotalZan;

    public MvBean() {
    }

    public String getID() {
        return ID;
    }

    public String getMVName() {
        return MVName;
    }

    public String getSinger() {
        return Singer;
    }

    public String getMVUrl() {
        return MVUrl;
    }

    public String getMVCoverImgUrl() {
        return MVCoverImgUrl;
    }

    public String getTotalZan() {
        return TotalZan;
    }
}
