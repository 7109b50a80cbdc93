/*
 * Static string checks.
 */
package org.ralnolin.utils;

/**
 * 字符串工具
 */
public final class UEString {

    private UEString() {
    }

    /** 非空且只含数字 0-9 */
    public static boolean isNumber(String text) {
        // Requires at least one digit, so an empty string is false.
        return text != null && text.matches("[0-9]+");
    }
}
