/*
 * Carries one points-earning record, plus two extra date fields, as a mutable serializable bean of
 * seventeen String fields with getter and setter pairs. Every value, including the earned points
 * and the dates, is text. Any ordering or summing must be done by whoever parses them. There is no
 * constructor and no validation: the implicit constructor leaves each field null, and each setter
 * stores whatever it is given.
 */
package com.ixrotix.pojo;

import java.io.Serializable;

public class EarnPointPojo implements Serializable {

    private String id;
    private String number;// 系统的序号
    private String usersId; // 用户ID
    private String registeWaterId;//扣减积分的订单的ID
    private String adsId;// 广告ID
    private String epType; // 领取积分的方式
    /**
     * A String, so two values compare as text unless parsed first: "9" sorts after "10" because
     * '9' is greater than '1'.
     */
    private String epPoint;//所得积分
    private String epDate;//得到积分的时间
    /**
     * epDate1 and epDate2 sit beside epDate with no check between them here. Nothing stops epDate1
     * from being later than epDate2, or either from being null.
     */
    private String epDate1;//查询所属的起始时间
    private String epDate2;//查询所属的结束时间
    private String macAddress;//此用户的mac地址
    private String epAddress;//领取积分的地址
    private String epJwd;//领取积分的经纬度
    private String ipAddress;//此用户的ip地址
    private String imel;//终端
    /**
     * userNum and userName are stored on this record separately from usersId. Setting one never
     * updates the others, so a caller must fill all three itself.
     */
    private String userNum;//领取积分时的账户
    private String userName;//领取积分时的姓名

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getRegisteWaterId() {
        return registeWaterId;
    }

    public void setRegisteWaterId(String registeWaterId) {
        this.registeWaterId = registeWaterId;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getEpType() {
        return epType;
    }

    public void setEpType(String epType) {
        this.epType = epType;
    }

    public String getEpPoint() {
        return epPoint;
    }

    public void setEpPoint(String epPoint) {
        this.epPoint = epPoint;
    }

    public String getEpDate() {
        return epDate;
    }

    public void setEpDate(String epDate) {
        this.epDate = epDate;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getImel() {
        return imel;
    }

    public void setImel(String imel) {
        this.imel = imel;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEpDate1() {
        return epDate1;
    }

    public void setEpDate1(String epDate1) {
        this.epDate1 = epDate1;
    }

    public String getEpDate2() {
        return epDate2;
    }

    public void setEpDate2(String epDate2) {
        this.epDate2 = epDate2;
    }

    public String getEpAddress() {
        return epAddress;
    }

    public void setEpAddress(String epAddress) {
        this.epAddress = epAddress;
    }

    public String getEpJwd() {
        return epJwd;
    }

    public void setEpJwd(String epJwd) {
        this.epJwd = epJwd;
    }
}
