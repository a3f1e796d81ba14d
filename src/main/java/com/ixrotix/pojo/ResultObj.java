/*
 * Holds the server's reply to a request sent through ConnectionServerMethod.sendData; callers test
 * result against "success" and read data with JsonUtils into the type they expect, as
 * StartActivity does for UsersPojo.
 */
package com.ixrotix.pojo;
import java.io.Serializable;
/**
 * 功能：服务器的应答（result 为 "success" 时成功，msg 为提示，data 为数据的 JSON 文本或数字）
 */
public class ResultObj implements Serializable {
    /**
     * Callers call equals("success") on it, so a reply that arrived must have it non-null.
     */
    private String result;//结果
    private String msg;//提示信息
    /**
     * e.g. the JSON of a UsersPojo after request 10002.
     */
    private String data;//数据
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
}
