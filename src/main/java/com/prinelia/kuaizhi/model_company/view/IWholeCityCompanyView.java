/*
 * WholeCityCompanyPresenter reads the direct flag here, then pushes loading, paging, empty-state
 * and result updates back.
 */
package com.prinelia.kuaizhi.model_company.view;

import com.prinelia.library.data.model.DataResult;

public interface IWholeCityCompanyView {


    int isDirect();

    void setTotalPage(int totalPage);

    void setLoading(boolean loading);

    void setPage(int page);

    void setEmptyLayoutVisibility(int visibility);

    void getWholeCityCompanyListComplete(DataResult dataResult);
}
