/*
 * Wrapper whose data field holds the VersionInfo; getData returns null when the payload lacks it.
 */
package com.pelmelix.zy.wccyr.bean;

public class VersionUpdateResp {
    private VersionInfo data;

    public VersionInfo getData() {
        return data;
    }

    public void setData(VersionInfo data) {
        this.data = data;
    }
}
