/*
 * Receives ResolveHelper.onResolve's three outcomes, success, failed and error, each with a
 * string.
 */
package com.prinelia.kuaizhi.utils;

public interface OnResolveListener
{
    void success(String result);
    void failed(String error);
    void error(String error);
}
