/*
 * Lets a comment list read the store id and show toasts.
 */
package com.prinelia.kuaizhi.model_store.view;

public interface IListCommentView {
    String getStoreId();

    void showToast(String msg);
}
