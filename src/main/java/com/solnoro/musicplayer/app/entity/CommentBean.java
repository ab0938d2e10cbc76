package com.solnoro.musicplayer.app.entity;

/**
 * A comment on a song, MV or goods. HeadImgage is without "http://".
 */
public class CommentBean {

    private String HeadImgage;
    private String UserName;
    private String CreatDate;
    private String CommentContent;

    public CommentBean() {
    }

    public String getHeadImgage() {
        return HeadImgage;
    }

    public String getUserName() {
        return UserName;
    }

    public String getCreatDate() {
        return CreatDate;
    }

    public String getCommentContent() {
        return CommentContent;
    }
}
