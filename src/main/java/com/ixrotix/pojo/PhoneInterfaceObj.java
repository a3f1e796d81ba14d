/*
 * Wraps a server reply whose single field holds the JSON text of a ResultObj, read in a second
 * step.
 */
package com.ixrotix.pojo;
import java.io.Serializable;
/**
 * 功能：服务器应答的外层，body 为 ResultObj 的 JSON 文本
 */
public class PhoneInterfaceObj implements Serializable {
    private String body;//ResultObj 的 JSON
    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }
}
