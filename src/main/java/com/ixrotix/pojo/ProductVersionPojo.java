/*
 * Describes one release of the app as plain strings: where to download it, its version number and
 * shown name, the change notes, the date and the size. Being Serializable, it can be passed
 * between screens in an Intent extra.
 */
package com.ixrotix.pojo;
import java.io.Serializable;
/**
 * 功能：软件版本
 */
public class ProductVersionPojo implements Serializable {
    private String versionUrl;//下载地址
    private String versionCount;//版本号
    /**
     * Example: "Fix crash;Add tasks" splits on ';' into two notes.
     */
    private String versionContent;//更新内容，以;分隔
    private String versionNum;//显示的版本
    private String versionDate;//发布日期
    /**
     * Held as text, so a size such as "3.2" has to be parsed before any arithmetic.
     */
    private String versionSize;//大小(MB)
    public String getVersionUrl() {
        return versionUrl;
    }
    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }
    public String getVersionCount() {
        return versionCount;
    }
    public void setVersionCount(String versionCount) {
        this.versionCount = versionCount;
    }
    public String getVersionContent() {
        return versionContent;
    }
    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }
    public String getVersionNum() {
        return versionNum;
    }
    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
    public String getVersionDate() {
        return versionDate;
    }
    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
    }
    public String getVersionSize() {
        return versionSize;
    }
    public void setVersionSize(String versionSize) {
        this.versionSize = versionSize;
    }
}
