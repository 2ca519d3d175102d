/*
 * Holds the version-update endpoint as a mutable static string, initially one space.
 */
package com.pelmelix.zy.wccyr.api;

public class ApiConstant {
    /**
     * 版本更新接口
     */
    public static String VERSION_UPDATE_URL = " ";
}
