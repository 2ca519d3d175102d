/*
 * Response envelope pairing a status header with an untyped body; the body's shape is left for the
 * reader to interpret.
 */
package com.pelmelix.zy.wccyr.bean;

public class CommonResponseBean {
    private HeadResultBean head;
    private Object body;

    public HeadResultBean getHead() {
        return head;
    }

    public void setHead(HeadResultBean head) {
        this.head = head;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
