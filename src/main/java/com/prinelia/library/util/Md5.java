package com.prinelia.library.util;

/**
 * MD5 摘要，与 data.digest.Md5 相同
 */
public class Md5 {

    public static String md5(String text) {
        return com.prinelia.library.data.digest.Md5.md5(text);
    }
}
