// Stand-in for the Baidu location SDK (not served by any registry): the location comes from the system properties
// kuaizhi.lat / kuaizhi.lng (default 31.49, 120.31), kuaizhi.city and kuaizhi.addr.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
