/*
 * Groups the user details sent to the Zhixun offer wall, user id, IP, coordinates, SIM flag and
 * address, all as text; being Serializable, it can be kept in a Bundle.
 */
package com.ixrotix.pojo;
import java.io.Serializable;
/**
 * 功能：至讯积分墙的用户参数
 */
public class ZhixunParam implements Serializable {
    private String userId;//用户ID
    private String ip;//ip地址
    /**
     * Elsewhere in the app coordinates are joined as "lat,log", e.g. "39.9,116.4".
     */
    private String jwd;//经纬度
    private String sim;//Sim卡标识
    private String address;//地址标识
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getIp() {
        return ip;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    public String getJwd() {
        return jwd;
    }
    public void setJwd(String jwd) {
        this.jwd = jwd;
    }
    public String getSim() {
        return sim;
    }
    public void setSim(String sim) {
        this.sim = sim;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
}
