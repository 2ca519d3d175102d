/*
 * Status header read from a response: a status string and an error message, both null when the
 * JSON lacks them.
 */
package com.pelmelix.zy.wccyr.bean;

public class HeadResultBean {
    private String status;
    private String errorMessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
