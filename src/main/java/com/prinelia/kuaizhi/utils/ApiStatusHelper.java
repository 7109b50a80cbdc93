/*
 * Integer API status codes: zero for normal service, a distinct negative value for each other
 * case.
 */
package com.prinelia.kuaizhi.utils;

public class ApiStatusHelper {
    //服务正常情况
    public static final int API_STATUS_NORMAL = 0;
    //服务关闭情况
    public static final int API_STATUS_SERVICE_SAFE = -1;
    //升级情况
    public static final int API_STATUS_UPGRADE = -2;
    //客户端传参错误
    public static final int API_STATUS_CLIENT_ERROR = -5;
}
