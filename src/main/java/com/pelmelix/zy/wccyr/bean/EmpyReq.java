package com.pelmelix.zy.wccyr.bean;

/**
 * 空请求体
 */
public class EmpyReq {
}
