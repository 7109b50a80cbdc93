// Stand-in for the Baidu map SDK (not served by any registry): no map tiles are drawn; the map only keeps its state.
package com.baidu.mapapi.map;

public class Marker {
}
