/*
 * Carries one guessing-round view for a user as a mutable serializable bean of eighteen String
 * fields. It mixes the user's own entry data with round-wide figures such as the previous result,
 * the remaining time and the running point total. Every figure, including amounts, times and
 * totals, is text, and each setter stores its argument without checks. The implicit constructor
 * leaves all fields null, so a caller filling only part of the view leaves the rest null for
 * readers.
 */
package com.ixrotix.pojo;

import java.io.Serializable;

/**
 * 功能：竞猜的POJO类
 */
public class JingCaiPojo implements Serializable{
    private String id;  //序号
    /**
     * Spelled userId here but usersId in the other records. Name-based copying of bean properties
     * between them will therefore not match this field.
     */
    private String userId; //用户ID
    private String jcNum; //竞猜编号
    private String ipAddress;//ip地址
    private String macAddress; // mac地址
    private String jwd;//经纬度
    private String address;//详细地址
    private String simCardFlag;//Sim卡标识
    private String zjNum;//竞猜注金
    private String lastZjNum;//上期开奖金额
    private String lastZjDescribe;//上期中奖信息
    /**
     * lastMe has accessors only; nothing in this class gives it any behaviour.
     */
    private String lastMe;
    /**
     * Stored as a snapshot string. It does not count down, so it is only as current as the last
     * call to setNowRemainTime.
     */
    private String nowRemainTime;//本期开奖剩余时间
    /**
     * Text, not a number. Adding points to it means parsing the current value, adding, and writing
     * the result back through setNowTotalPoint.
     */
    private String nowTotalPoint;//累计积分数目
    private String nowJc;//用户之前投注信息
    private String jcRule;//积分规则
    private String lastKjDate;//上期开奖时间
    private String nowKjDate;//本期开奖时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getJcNum() {
        return jcNum;
    }

    public void setJcNum(String jcNum) {
        this.jcNum = jcNum;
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

    public String getZjNum() {
        return zjNum;
    }

    public void setZjNum(String zjNum) {
        this.zjNum = zjNum;
    }

    public String getLastZjNum() {
        return lastZjNum;
    }

    public void setLastZjNum(String lastZjNum) {
        this.lastZjNum = lastZjNum;
    }

    public String getLastZjDescribe() {
        return lastZjDescribe;
    }

    public void setLastZjDescribe(String lastZjDescribe) {
        this.lastZjDescribe = lastZjDescribe;
    }

    public String getLastMe() {
        return lastMe;
    }

    public void setLastMe(String lastMe) {
        this.lastMe = lastMe;
    }

    public String getNowRemainTime() {
        return nowRemainTime;
    }

    public void setNowRemainTime(String nowRemainTime) {
        this.nowRemainTime = nowRemainTime;
    }

    public String getNowTotalPoint() {
        return nowTotalPoint;
    }

    public void setNowTotalPoint(String nowTotalPoint) {
        this.nowTotalPoint = nowTotalPoint;
    }

    public String getNowJc() {
        return nowJc;
    }

    public void setNowJc(String nowJc) {
        this.nowJc = nowJc;
    }

    public String getJcRule() {
        return jcRule;
    }

    public void setJcRule(String jcRule) {
        this.jcRule = jcRule;
    }

    public String getLastKjDate() {
        return lastKjDate;
    }

    public void setLastKjDate(String lastKjDate) {
        this.lastKjDate = lastKjDate;
    }

    public String getNowKjDate() {
        return nowKjDate;
    }

    public void setNowKjDate(String nowKjDate) {
        this.nowKjDate = nowKjDate;
    }
}
