/*
 * Request envelope holding a header, a sign string and a body. The body is typed Object, so any
 * bean can be placed there.
 */
package com.pelmelix.zy.wccyr.bean;

public class CommonRequestBean {
    private HeadRequestBean head;
    private String sign;
    private Object body;

    public HeadRequestBean getHead() {
        return head;
    }

    public void setHead(HeadRequestBean head) {
        this.head = head;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
