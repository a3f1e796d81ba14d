/*
 * Carries one check-in record: user id, device id, network and SIM details, and where it happened.
 * Every field is a string, so ids and coordinates travel as text, and being Serializable it fits
 * in a Bundle or extra.
 */
package com.ixrotix.pojo;
import java.io.Serializable;
/**
 * 功能：签到流水
 */
public class RegisteWaterPojo implements Serializable {
    private String usersId;//用户ID
    private String regImel;//终端
    private String ipAddress;//ip地址
    private String macAddress;//mac地址
    /**
     * Other requests in the app join latitude and longitude with a comma, e.g. "39.9,116.4".
     */
    private String regJwd;//经纬度
    private String regAddress;//地址
    private String simCardFlag;//Sim卡标识
    public String getUsersId() {
        return usersId;
    }
    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }
    public String getRegImel() {
        return regImel;
    }
    public void setRegImel(String regImel) {
        this.regImel = regImel;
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
    public String getRegJwd() {
        return regJwd;
    }
    public void setRegJwd(String regJwd) {
        this.regJwd = regJwd;
    }
    public String getRegAddress() {
        return regAddress;
    }
    public void setRegAddress(String regAddress) {
        this.regAddress = regAddress;
    }
    public String getSimCardFlag() {
        return simCardFlag;
    }
    public void setSimCardFlag(String simCardFlag) {
        this.simCardFlag = simCardFlag;
    }
}
