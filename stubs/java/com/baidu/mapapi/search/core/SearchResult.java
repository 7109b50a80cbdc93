// Stand-in for the Baidu route search SDK (not served by any registry): a route is one straight-line step computed
// from the two points it is given.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, ST_EN_TOO_NEAR, AMBIGUOUS_ROURE_ADDR, NOT_SUPPORT_BUS_2CITY
    }

    public ERRORNO error;
}
