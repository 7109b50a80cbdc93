// Stand-in for the Umeng push SDK (not served by any registry): no push channel; the start harness's push step hands messages in.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public Map<String, String> extra;
}
