/*
 * Carries one user's account, device, registration and referral data as a mutable serializable
 * bean: forty-four String fields and one boolean, each exposed through a getter and setter pair.
 * Points, counts, dates and most flags are strings, so every total, comparison or flag test
 * happens in callers after parsing or string comparison. Only isReg is a primitive: it defaults to
 * false, while every other field starts null. The fields are independent. Nothing here keeps
 * points, historyPoints or the per-level figures consistent with one another.
 */
package com.ixrotix.pojo;

import java.io.Serializable;

/**
 * 功能：用户POJO块
 */
public class UsersPojo implements Serializable {

    private String id;//序号
    private String name;//用户昵称
    private String password;//用户注册的密码
    private String imel;//用户手机唯一识别码
    /**
     * points and historyPoints are separate strings. Changing points does not touch historyPoints,
     * so a caller crediting a user must update both if both are meant to move.
     */
    private String points;// 用户的积分
    private String regDate;// 用户注册日期
    private String alipayNum;//用户的支付宝号
    private String qq;//用户的QQ号
    private String phone;// 用户的手机号
    /**
     * A free string with no fixed values here. Whatever convention callers use for the forbidden
     * and allowed states must be applied outside this class.
     */
    private String forbidSign;//封号标识
    /**
     * Named isReg but exposed through isReg() and setReg(), so JavaBeans introspection reports a
     * property named reg, not isReg. Mapping by the name isReg will not find it.
     */
    private boolean isReg;//用户的注册标识 true 已注册 false 未注册
    private String num;// 系统的序号
    private String ipAddress;//ip地址
    private String macAddress;//mac地址
    /**
     * regDate1 and regDate2 stand beside regDate with no ordering or null check, and nothing here
     * fills them from regDate.
     */
    private String regDate1;// 用户注册日期 所属的起始时间
    private String regDate2;// 用户注册日期 所属的结束时间
    private String jwd;//经纬度
    private String address;//详细地址
    /**
     * usersId and parentNum are set independently. Nothing here keeps them in agreement, so a
     * caller changing one must decide whether the other must change too.
     */
    private String usersId;//推荐人的序号
    private String levels;//用户级别
    private String summary;//用户简介
    private String simCardFlag;//Sim卡标识
    /**
     * A stored string, not derived from the six per-level count fields below. A caller changing
     * those counts must keep it in step itself.
     */
    private String usersNum;//下属人数
    private String finishNewTaskSign;//新手任务
    /**
     * The week and month totals for tasks and extension are four independent strings. Nothing here
     * resets them at a period boundary or adds them into points.
     */
    private String weekTaskPoint;//每周任务得到的总积分
    private String monthTaskPoint;//每月任务得到的积分
    private String weekExtensionPoint;//每周推广得到的积分
    private String monthExtensionPoint;//每月推广得到的积分
    /**
     * updateHardSign, finishNewTaskSign and finishFirstRegSign are strings, not booleans, so their
     * set and unset values are whatever callers agree on, and null is possible.
     */
    private String updateHardSign;//更新硬件的标识
    private String parentNum;// 父账户的手机号
    private String finishFirstRegSign;//第一次登陆后是否完成了登陆的标识
    private String historyPoints;//历史积分
    /**
     * The six count fields and the six point fields run in parallel: the first count pairs with
     * the first point, and so on down to the sixth. They are separate fields rather than an array
     * or map, so another level would need a new field pair with its own getters and setters.
     */
    private String firstExtensionCount;//一级代理的个数
    private String secondExtensionCount;//二级代理的个数
    private String thirdExtensionCount;//三级代理的个数
    private String fourExtensionCount;//四级代理的个数
    private String fiveExtensionCount;//五级代理的个数
    private String sixExtensionCount;//六级代理的个数
    /**
     * Each per-level point is text. Summing "10", "5", "0", "0", "0", "0" gives 15 only after each
     * is parsed, and a null entry must be handled before parsing or it throws.
     */
    private String firstExtensionPoint;//一级代理的贡献
    private String secondExtensionPoint;//二级代理的贡献
    private String thirdExtensionPoint;//三级代理的贡献
    private String fourExtensionPoint;//四级代理的贡献
    private String fiveExtensionPoint;//五级代理的贡献
    private String sixExtensionPoint;//六级代理的贡献
    /**
     * A String, unlike the boolean isReg. Its accessors are getIsVip and setIsVip, so the bean
     * property is named isVip and can hold any text or null.
     */
    private String isVip;//是否VIP

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImel() {
        return imel;
    }

    public void setImel(String imel) {
        this.imel = imel;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getAlipayNum() {
        return alipayNum;
    }

    public void setAlipayNum(String alipayNum) {
        this.alipayNum = alipayNum;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getForbidSign() {
        return forbidSign;
    }

    public void setForbidSign(String forbidSign) {
        this.forbidSign = forbidSign;
    }

    public boolean isReg() {
        return isReg;
    }

    /**
     * Assigns without this. because the parameter name reg does not shadow the field isReg.
     */
    public void setReg(boolean reg) {
        isReg = reg;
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

    public String getRegDate1() {
        return regDate1;
    }

    public void setRegDate1(String regDate1) {
        this.regDate1 = regDate1;
    }

    public String getRegDate2() {
        return regDate2;
    }

    public void setRegDate2(String regDate2) {
        this.regDate2 = regDate2;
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

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSimCardFlag() {
        return simCardFlag;
    }

    public void setSimCardFlag(String simCardFlag) {
        this.simCardFlag = simCardFlag;
    }

    public String getUsersNum() {
        return usersNum;
    }

    public void setUsersNum(String usersNum) {
        this.usersNum = usersNum;
    }

    public String getFinishNewTaskSign() {
        return finishNewTaskSign;
    }

    public void setFinishNewTaskSign(String finishNewTaskSign) {
        this.finishNewTaskSign = finishNewTaskSign;
    }

    public String getWeekTaskPoint() {
        return weekTaskPoint;
    }

    public void setWeekTaskPoint(String weekTaskPoint) {
        this.weekTaskPoint = weekTaskPoint;
    }

    public String getMonthTaskPoint() {
        return monthTaskPoint;
    }

    public void setMonthTaskPoint(String monthTaskPoint) {
        this.monthTaskPoint = monthTaskPoint;
    }

    public String getWeekExtensionPoint() {
        return weekExtensionPoint;
    }

    public void setWeekExtensionPoint(String weekExtensionPoint) {
        this.weekExtensionPoint = weekExtensionPoint;
    }

    public String getMonthExtensionPoint() {
        return monthExtensionPoint;
    }

    public void setMonthExtensionPoint(String monthExtensionPoint) {
        this.monthExtensionPoint = monthExtensionPoint;
    }

    public String getUpdateHardSign() {
        return updateHardSign;
    }

    public void setUpdateHardSign(String updateHardSign) {
        this.updateHardSign = updateHardSign;
    }

    public String getParentNum() {
        return parentNum;
    }

    public void setParentNum(String parentNum) {
        this.parentNum = parentNum;
    }

    public String getFinishFirstRegSign() {
        return finishFirstRegSign;
    }

    public void setFinishFirstRegSign(String finishFirstRegSign) {
        this.finishFirstRegSign = finishFirstRegSign;
    }

    public String getHistoryPoints() {
        return historyPoints;
    }

    public void setHistoryPoints(String historyPoints) {
        this.historyPoints = historyPoints;
    }

    public String getFirstExtensionCount() {
        return firstExtensionCount;
    }

    public void setFirstExtensionCount(String firstExtensionCount) {
        this.firstExtensionCount = firstExtensionCount;
    }

    public String getSecondExtensionCount() {
        return secondExtensionCount;
    }

    public void setSecondExtensionCount(String secondExtensionCount) {
        this.secondExtensionCount = secondExtensionCount;
    }

    public String getThirdExtensionCount() {
        return thirdExtensionCount;
    }

    public void setThirdExtensionCount(String thirdExtensionCount) {
        this.thirdExtensionCount = thirdExtensionCount;
    }

    public String getFourExtensionCount() {
        return fourExtensionCount;
    }

    public void setFourExtensionCount(String fourExtensionCount) {
        this.fourExtensionCount = fourExtensionCount;
    }

    public String getFiveExtensionCount() {
        return fiveExtensionCount;
    }

    public void setFiveExtensionCount(String fiveExtensionCount) {
        this.fiveExtensionCount = fiveExtensionCount;
    }

    public String getSixExtensionCount() {
        return sixExtensionCount;
    }

    public void setSixExtensionCount(String sixExtensionCount) {
        this.sixExtensionCount = sixExtensionCount;
    }

    public String getFirstExtensionPoint() {
        return firstExtensionPoint;
    }

    public void setFirstExtensionPoint(String firstExtensionPoint) {
        this.firstExtensionPoint = firstExtensionPoint;
    }

    public String getSecondExtensionPoint() {
        return secondExtensionPoint;
    }

    public void setSecondExtensionPoint(String secondExtensionPoint) {
        this.secondExtensionPoint = secondExtensionPoint;
    }

    public String getThirdExtensionPoint() {
        return thirdExtensionPoint;
    }

    public void setThirdExtensionPoint(String thirdExtensionPoint) {
        this.thirdExtensionPoint = thirdExtensionPoint;
    }

    public String getFourExtensionPoint() {
        return fourExtensionPoint;
    }

    public void setFourExtensionPoint(String fourExtensionPoint) {
        this.fourExtensionPoint = fourExtensionPoint;
    }

    public String getFiveExtensionPoint() {
        return fiveExtensionPoint;
    }

    public void setFiveExtensionPoint(String fiveExtensionPoint) {
        this.fiveExtensionPoint = fiveExtensionPoint;
    }

    public String getSixExtensionPoint() {
        return sixExtensionPoint;
    }

    public void setSixExtensionPoint(String sixExtensionPoint) {
        this.sixExtensionPoint = sixExtensionPoint;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }
}
