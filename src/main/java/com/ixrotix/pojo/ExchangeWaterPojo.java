/*
 * Carries one exchange record as a mutable serializable bean of twenty-three String fields with
 * getter and setter pairs. Points, money, status and the several dates are all held as text, so
 * any arithmetic, comparison or status test happens in callers after parsing. Two pairs of range
 * fields, excSubDate1/excSubDate2 and excDealDate1/excDealDate2, sit alongside the record's own
 * excSubDate and excDealDate. Nothing here ties them together. The implicit constructor leaves
 * every field null, and setters store their arguments without checks.
 */
package com.ixrotix.pojo;

import java.io.Serializable;

public class ExchangeWaterPojo implements Serializable {

    private String id;//序号
    private String simCardFlag;// Sim卡标识
    private String number;// 系统的流水单号
    /**
     * Named excImel rather than imel as in the other records, so code copying values between these
     * beans by property name must map this one by hand.
     */
    private String excImel;// 交易时的终端
    private String usersId;// 用户ID
    private String excType;// 兑换类型
    /**
     * excPoint and excMoney are independent strings. Nothing here derives one from the other, so a
     * caller changing one must set the other itself.
     */
    private String excPoint;// 兑换积分
    private String excMoney; // 兑换金额
    private String excSubDate;// 兑换提交日期
    /**
     * No set of allowed values is enforced. Any string, null included, can be stored here and read
     * back unchanged.
     */
    private String excDealStatus;//兑换订单处理状态
    private String excDealDate;// 兑换订单处理日期
    private String excDealRemark;// 兑换订单处理备注
    private String macAddress; // mac地址
    private String ipAddress;// ip地址
    private String excContent;//兑换内容
    private String userNum;//兑换时的账户
    private String userName;//兑换时的姓名
    /**
     * Each start/end pair accepts any order or null. Compared as plain text, "2" sorts after "10",
     * so callers must parse these before testing a range.
     */
    private String excSubDate1;//查询所属的起始时间
    private String excSubDate2;//查询所属的结束时间
    private String excDealDate1; //查询处理的起始时间
    private String excDealDate2;// 查询处理的结束时间
    private String excAddress; //兑换的地址
    private String excJwd; //兑换的经纬度

    public String getSimCardFlag() {
        return simCardFlag;
    }

    public void setSimCardFlag(String simCardFlag) {
        this.simCardFlag = simCardFlag;
    }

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

    public String getExcImel() {
        return excImel;
    }

    public void setExcImel(String excImel) {
        this.excImel = excImel;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getExcType() {
        return excType;
    }

    public void setExcType(String excType) {
        this.excType = excType;
    }

    public String getExcPoint() {
        return excPoint;
    }

    public void setExcPoint(String excPoint) {
        this.excPoint = excPoint;
    }

    public String getExcMoney() {
        return excMoney;
    }

    public void setExcMoney(String excMoney) {
        this.excMoney = excMoney;
    }

    public String getExcSubDate() {
        return excSubDate;
    }

    public void setExcSubDate(String excSubDate) {
        this.excSubDate = excSubDate;
    }

    public String getExcDealStatus() {
        return excDealStatus;
    }

    public void setExcDealStatus(String excDealStatus) {
        this.excDealStatus = excDealStatus;
    }

    public String getExcDealDate() {
        return excDealDate;
    }

    public void setExcDealDate(String excDealDate) {
        this.excDealDate = excDealDate;
    }

    public String getExcDealRemark() {
        return excDealRemark;
    }

    public void setExcDealRemark(String excDealRemark) {
        this.excDealRemark = excDealRemark;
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

    public String getExcContent() {
        return excContent;
    }

    public void setExcContent(String excContent) {
        this.excContent = excContent;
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

    public String getExcSubDate1() {
        return excSubDate1;
    }

    public void setExcSubDate1(String excSubDate1) {
        this.excSubDate1 = excSubDate1;
    }

    public String getExcSubDate2() {
        return excSubDate2;
    }

    public void setExcSubDate2(String excSubDate2) {
        this.excSubDate2 = excSubDate2;
    }

    public String getExcDealDate1() {
        return excDealDate1;
    }

    public void setExcDealDate1(String excDealDate1) {
        this.excDealDate1 = excDealDate1;
    }

    public String getExcDealDate2() {
        return excDealDate2;
    }

    public void setExcDealDate2(String excDealDate2) {
        this.excDealDate2 = excDealDate2;
    }

    public String getExcAddress() {
        return excAddress;
    }

    public void setExcAddress(String excAddress) {
        this.excAddress = excAddress;
    }

    public String getExcJwd() {
        return excJwd;
    }

    public void setExcJwd(String excJwd) {
        this.excJwd = excJwd;
    }
}
