package com.solnoro.musicplayer.app.entity;

/**
 * A news article. Content is html, NewsCover is without "http://", NewsURLWap a full url.
 */
public class NewsDetailBean {

    private String Title;
    private String CreateDate;
    private String Content;
    private String NewsCover;
    private String NewsURLWap;

    public NewsDetailBean() {
    }

    public String getTitle() {
        return Title;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getContent() {
        return Content;
    }

    public String getNewsCover() {
        return NewsCover;
    }

    public String getNewsURLWap() {
        return NewsURLWap;
    }
}
