/*
 * Callbacks and getters for a store detail screen: supplies store id and attention state; receives
 * the detail result, comment and company counts, and layout visibility.
 */
package com.prinelia.kuaizhi.model_store.view;

import com.prinelia.library.data.model.DataResult;

public interface IDetailStoreView {
    void getDetailStoreComplete(DataResult dataResult);

    void setCommentCount(int count);

    void setCommentLayoutVisible(int visible);

    void setCompanyCount(int count);

    void setCompanyLayoutVisible(int visible);

    void attentionStoreComplete(String attention);

    String getStoreId();

    boolean getIsAttention();
}
