/*
 * Single shared ARGB color constant; its int value is negative because alpha is 0xff.
 */
package com.prinelia.kuaizhi.utils;

public class ColorCollection {

    /**
     * 淡珊瑚瓷红
     * 全局统一颜色
     */
    public static final int RED = 0xfff36c60; //-824224
}
