/*
 * Contract for a search screen: it supplies coordinates, query text and a name/address flag, all
 * as strings, and accepts int visibility values for four layouts.
 */
package com.prinelia.kuaizhi.model_main.view;

/**
 * 搜索View
 */

public interface ISearchView {
    String getLatitude();

    String getLongitude();

    String getSearchString();

    String isNameAndAddress();

    void setCompanyLayoutVisibility(int visibility);

    void setStoreLayoutVisibility(int visibility);

    void setNullLayoutVisibility(int visibility);

    void setLoadingLayoutVisibility(int visibility);

}
