/*
 * Single callback that hands a home screen a result together with an integer index.
 */
package com.prinelia.kuaizhi.model_main.view;

import com.prinelia.library.data.model.DataResult;

/**
 * 首页View
 */

public interface IHomeView {

    void initDataView(DataResult result, int index);
}
