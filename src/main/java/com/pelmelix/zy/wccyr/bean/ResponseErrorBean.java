/*
 * Error value handed to ResultCallback.onError; status and message are fixed at construction and
 * have no setters.
 */
package com.pelmelix.zy.wccyr.bean;

public class ResponseErrorBean {
    private String status;
    private String message;

    public ResponseErrorBean(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
