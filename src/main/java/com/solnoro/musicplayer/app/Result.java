package com.solnoro.musicplayer.app;

import java.util.ArrayList;
import java.util.List;

/**
 * A server reply as read by the parsers of entity.BaseBean. type 1 is success, any other value a
 * failure whose reason is in msg. list holds the parsed items (never null); the other fields are
 * set only by the parser that reads them.
 */
public class Result<T> {

    public List<T> list = new ArrayList<T>();

    private int type;
    private String msg;
    /** The text of the reply's list, e.g. ["a","b"] (parseList1). */
    private String listString;
    /** The like count after a zan (parseZan). */
    private String totalZan;
    /** The number of unread messages (parseBaseBean). */
    private String totalCount;
    /** The one detail object of the reply (parseDetai). */
    private T t;
    /** User settings (parseBaseBean). */
    private String networkSet;
    private String wifiSet;
    private String telphone;
    private String realName;
    private String zipcode;
    private String address;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getListString() {
        return listString;
    }

    public void setListString(String listString) {
        this.listString = listString;
    }

    public String getTotalZan() {
        return totalZan;
    }

    public void setTotalZan(String totalZan) {
        this.totalZan = totalZan;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public String getNetworkSet() {
        return networkSet;
    }

    public void setNetworkSet(String networkSet) {
        this.networkSet = networkSet;
    }

    public String getWifiSet() {
        return wifiSet;
    }

    public void setWifiSet(String wifiSet) {
        this.wifiSet = wifiSet;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
