/*
 * Carries one ad-view record as a mutable, serializable bean of seventeen String fields, each
 * reached through a plain getter and setter pair. Nothing links the fields or checks them. Every
 * setter stores its argument as given, null and empty strings included, and every getter hands
 * back that same reference. No constructor is declared, so the implicit no-argument one leaves all
 * fields null until a caller sets them. Readers must therefore allow for null on any field.
 */
package com.ixrotix.pojo;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization can write the whole object without any other type
 * needing to be serializable.
 */
public class AdsPojo implements Serializable {
    private String id;//序号
    private String title;//标题
    private String key;//关键字
    private String tempKey;//临时关键字
    private String viewSign;//浏览标识
    private String num; // 系统的序列号
    private String ipAddress;//ip地址
    private String macAddress;//mac地址
    private String usersId;//用户ID
    private String imel;//终端
    private String adsId;//广告ID
    /**
     * Held as text, not a number. A caller that adds it to a balance must parse it first, and
     * parsing a null or non-numeric value throws NumberFormatException.
     */
    private String adsPoint;//浏览得到的积分
    private String jwd;//经纬度
    private String address;//地点
    private String simCardFlag;//Sim卡标识
    /**
     * appsec and appid have accessors only. Like every other field, they are stored and returned
     * unchanged.
     */
    private String appsec;
    private String appid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTempKey() {
        return tempKey;
    }

    public void setTempKey(String tempKey) {
        this.tempKey = tempKey;
    }

    public String getViewSign() {
        return viewSign;
    }

    public void setViewSign(String viewSign) {
        this.viewSign = viewSign;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getImel() {
        return imel;
    }

    public void setImel(String imel) {
        this.imel = imel;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getAdsPoint() {
        return adsPoint;
    }

    public void setAdsPoint(String adsPoint) {
        this.adsPoint = adsPoint;
    }

    public String getJwd() {
        return jwd;
    }

    public void setJwd(String jwd) {
        this.jwd = jwd;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSimCardFlag() {
        return simCardFlag;
    }

    public void setSimCardFlag(String simCardFlag) {
        this.simCardFlag = simCardFlag;
    }

    public String getAppsec() {
        return appsec;
    }

    public void setAppsec(String appsec) {
        this.appsec = appsec;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
