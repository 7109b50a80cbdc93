// Stand-in for the Umeng push SDK (not served by any registry): no push channel, so no message ever arrives.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public Map<String, String> extra;
}
