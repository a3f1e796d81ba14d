/*
 * Carries one feedback text and its sender's user id as plain strings; being Serializable, it can
 * go into a Bundle or Intent extra.
 */
package com.ixrotix.pojo;
import java.io.Serializable;
/**
 * 功能：意见反馈
 */
public class FeedbackPojo implements Serializable {
    private String fbContent;//反馈内容
    private String usersId;//用户ID
    public String getFbContent() {
        return fbContent;
    }
    public void setFbContent(String fbContent) {
        this.fbContent = fbContent;
    }
    public String getUsersId() {
        return usersId;
    }
    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }
}
