/*
 * Version update details: a version string, a download url, a description and a forceUpdate
 * number. It is a plain bean with no checks, so missing fields read as null or 0.
 */
package com.pelmelix.zy.wccyr.bean;

public class VersionInfo {
    private String version;
    private String url;
    private String updateDesc;
    private int forceUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
