/*
 * Supplies the store id that ListMoreCompanyPresenter sends as its storeId parameter.
 */
package com.prinelia.kuaizhi.model_company.view;

public interface IListMoreCompanyView {

    String getStoreId();

}
