/*
 * Callback pair for a connection attempt: connect on success, error with a message.
 */
package com.prinelia.kuaizhi.utils;

public interface OnConnectListener
{
    void connect();
    void error(String error);
}
