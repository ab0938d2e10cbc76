/*
 * Holds the logged-in user's profile with getters only, so every value comes from writing the
 * private fields; until then the strings are null and IsVip is false. The flag's getter is named
 * isIsVip.
 */
package com.solnoro.musicplayer.app.entity;

/**
 * The logged-in user. HeadImageURL is a full url.
 */
public class UserData {

    private String ID;
    private String Hash;
    private String HeadImageURL;
    private boolean IsVip;
    private String VipEndDate;
    private String DisplayName;

    public UserData() {
    }

    public String getID() {
        return ID;
    }

    public String getHash() {
        return Hash;
    }

    public String getHeadImageURL() {
        return HeadImageURL;
    }

    public boolean isIsVip() {
        return IsVip;
    }

    public String getVipEndDate() {
        return VipEndDate;
    }

    public String getDisplayName() {
        return DisplayName;
    }
}
