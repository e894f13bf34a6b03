/*
 * Keeps the current user's login fields in one eagerly created instance, with a plain getter and
 * setter per field. Nothing is synchronized or volatile, so a value set on one thread is not
 * guaranteed to be seen on another without outside synchronization. There is no reset method;
 * values last until a setter overwrites them.
 */
package com.cybenia.sdk.model;

/**
 * The logged-in user, kept process-wide and handed to the game on login.
 */
public class AldUserData {
    private static final AldUserData instance = new AldUserData();

    /**
     * Every String field is null until its setter runs.
     */
    private String sign;
    private String timestamp;
    private String userId;
    private String userName;
    private String open_id;
    private String channel;
    private String ext;
    /**
     * Reads 0 until setOpenType is called.
     */
    private int openType;

    public static AldUserData getInstance() {
        return instance;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
