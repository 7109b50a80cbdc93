/*
 * Supplies the scope, sort, country code, search text and coordinates, all as strings, for a store
 * list query, plus a toast hook.
 */
package com.prinelia.kuaizhi.model_store.view;

public interface IListStoreView {

    String getScope();

    String getSortType();

    String getCountryCode();

    String getSearchString();

    String getLatitude();

    String getLongitude();

    void showToast(String msg);
}
