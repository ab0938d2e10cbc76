package com.solnoro.musicplayer.app.entity;

import java.io.Serializable;

/**
 * A song. Put in intents ("bean", "playlist") and saved with the play list, so it is
 * Serializable. Server urls are without "http://"; after a download Mp3Url is the local file.
 * play is local: whether this song is the one playing.
 */
public class Music implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    private String MusicName;
    private String MusicName2;
    private String Singer;
    private String Mp3Url;
    private String Mp3UrlHigh;
    private String Mp3UrlMiddle;
    private String LyricFileURL;
    private String MusciCoverImgUrl;
    /** The like count, an int as text. */
    private String TotalZan;
    /** yyyy-MM-ddTHH:mm:ss */
    private String UploadTime;
    /** Whether the song may be downloaded. */
    private boolean IsDownload;
    private boolean play;

    public Music() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getMusicName() {
        return MusicName;
    }

    public void setMusicName(String musicName) {
        MusicName = musicName;
    }

    public String getMusicName2() {
        return MusicName2;
    }

    public String getSinger() {
        return Singer;
    }

    public void setSinger(String singer) {
        Singer = singer;
    }

    public String getMp3Url() {
        return Mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        Mp3Url = mp3Url;
    }

    public String getMp3UrlHigh() {
        return Mp3UrlHigh;
    }

    public String getMp3UrlMiddle() {
        return Mp3UrlMiddle;
    }

    public String getLyricFileURL() {
        return LyricFileURL;
    }

    public void setLyricFileURL(String lyricFileURL) {
        LyricFileURL = lyricFileURL;
    }

    public String getMusciCoverImgUrl() {
        return MusciCoverImgUrl;
    }

    public String getTotalZan() {
        return TotalZan;
    }

    public void setTotalZan(String totalZan) {
        TotalZan = totalZan;
    }

    public String getUploadTime() {
        return UploadTime;
    }

    public boolean isIsDownload() {
        return IsDownload;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
