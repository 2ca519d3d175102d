/*
 * Per-request header carrying a sequence number together with device and app details. It is a
 * plain bean with no checks, so unset strings stay null.
 */
package com.pelmelix.zy.wccyr.bean;

public class HeadRequestBean {
    /**
     * seq and source are primitives, so an unset value reads as 0 rather than null, and their
     * getters can never return null.
     */
    private long seq;
    private String imei;
    private String appVer;
    private String brand;
    private String model;
    private int source;
    private String systemVer;

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSystemVer() {
        return systemVer;
    }

    public void setSystemVer(String systemVer) {
        this.systemVer = systemVer;
    }
}
