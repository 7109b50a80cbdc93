/*
 * Supplies the store id, getJhId value, text and rate for an evaluation, and receives its result
 * and toasts.
 */
package com.prinelia.kuaizhi.model_store.view;

public interface IEvaluationStoreView {
    String getStoreId();

    String getEvaluationContent();

    void setEvaluationStoreComplete(String evaluation);

    String getJhId();

    int getEvaluationRate();

    void showToast(String msg);
}
