package com.solnoro.musicplayer.app.entity;

/**
 * A music category. checked is local: whether it is the selected one.
 */
public class MusicStyle {

    private String ID;
    private String Name;
    private boolean checked;

    public MusicStyle() {
    }

    public MusicStyle(String id, String name, boolean checked) {
        ID = id;
        Name = name;
        this.checked = checked;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
