package com.solnoro.musicplayer.app.entity;

import java.io.Serializable;

/**
 * Goods in the shop. Put in intents ("bean"), so it is Serializable. Image is a full url,
 * Content html.
 */
public class ShopGoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    private String Title;
    private String Image;
    private String CreateBy;
    private String CreateDate;
    private String Contact;
    private String Content;
    private String Price;
    /** The short description. */
    private String Summer;

    public ShopGoodsBean() {
    }

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getImage() {
        return Image;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getContact() {
        return Contact;
    }

    public String getContent() {
        return Content;
    }

    public String getPrice() {
        return Price;
    }

    public String getSummer() {
        return Summer;
    }
}
