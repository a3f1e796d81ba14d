/*
 * Holds a member's session summary: two login flags, point and balance as doubles, and contact
 * strings, each behind a getter and setter pair. Unlike the other records, its flags and amounts
 * are primitives, so a fresh instance reads false and 0.0 rather than null.
 */
package com.ixrotix.pojo;

import java.io.Serializable;

/**
 * 功能：用户POJO块
 */
public class MemberMsg implements Serializable {
    /**
     * These boolean getters use the is prefix. JavaBeans tools therefore see properties named
     * islogin and isloginsecond, reached through isIslogin and isIsloginsecond.
     */
    private boolean islogin;
    private boolean isloginsecond;
    private String eamil;
    /**
     * Primitive doubles cannot be null, so code setting them from a missing value must pick a
     * default first.
     */
    private double point;
    private double balance;
    private String phone;
    private String membername;
    private String nporder;
    private String qq;

    public boolean isIslogin() {
        return islogin;
    }

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }

    public boolean isIsloginsecond() {
        return isloginsecond;
    }

    public void setIsloginsecond(boolean isloginsecond) {
        this.isloginsecond = isloginsecond;
    }

    public String getEamil() {
        return eamil;
    }

    public void setEamil(String eamil) {
        this.eamil = eamil;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getNporder() {
        return nporder;
    }

    public void setNporder(String nporder) {
        this.nporder = nporder;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
