/*
 * Callbacks and getters between a store detail screen and its loader: supplies store id, company
 * ids and attention state; receives detail, comment, attention and apply results.
 */
package com.prinelia.kuaizhi.model_store.view;

import com.prinelia.library.data.model.DataResult;

public interface IDetailStoreFromCompanyView {
    void getDetailStoreComplete(DataResult dataResult);

    void setCommentCount(int count);

    void setCommentLayoutVisible(int visible);

    void attentionStoreComplete(String attention);

    void getApplyCompanyComplete(DataResult dataResult);

    String getStoreId();

    String getCompanyIds();

    boolean getIsAttention();
}
