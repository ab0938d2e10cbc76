package com.solnoro.musicplayer.app.entity;

/**
 * A goods category (a tab of the shop).
 */
public class ShopTypeBean {

    private String ID;
    private String Name;

    public ShopTypeBean() {
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
