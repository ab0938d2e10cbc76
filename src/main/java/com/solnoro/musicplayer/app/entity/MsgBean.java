/*
 * Filled by BaseBean's reflection parser from reply keys with the same names, so renaming a field
 * stops it from being filled.
 */
package com.solnoro.musicplayer.app.entity;

/**
 * A message to the user. LetterContent is html.
 */
public class MsgBean {

    private String ID;
    private String Title;
    private String SendTime;
    private String LetterContent;

    public MsgBean() {
    }

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getSendTime() {
        return SendTime;
    }

    public String getLetterContent() {
        return LetterContent;
    }
}
