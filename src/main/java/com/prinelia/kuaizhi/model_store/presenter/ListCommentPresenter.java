/*
 * Loads one page of a store's comments for a paged list, converting the list's page number before
 * calling StoreModel.getStoreCommentList.
 */
package com.prinelia.kuaizhi.model_store.presenter;

import com.prinelia.kuaizhi.model_store.model.StoreModel;
import com.prinelia.kuaizhi.model_store.view.IListCommentView;
import com.prinelia.library.data.model.DataResult;

import java.util.HashMap;

public class ListCommentPresenter {

    private IListCommentView mListCommentView;

    private StoreModel mStoreModel;

    public ListCommentPresenter(IListCommentView listCommentView) {
        mListCommentView = listCommentView;

        mStoreModel = new StoreModel();
    }

    /**
     * page is 1-based here and 0-based on the request: page 1 with count 10 sends page "0" and
     * size "10". When the view has no store id, the method shows a toast and returns null, so
     * callers must handle null.
     */
    public DataResult getStoreCommentList(int count, int page){

        HashMap<String, String> params = new HashMap<>();

        String pageSize = String.valueOf(count);
        String pageAt = String.valueOf(page - 1);
        String storeId = mListCommentView.getStoreId();

        if (storeId.equals("")){
            mListCommentView.showToast("ID获取失败，请重新打开!");
            return null;
        }

        params.put("size", pageSize);
        params.put("page", pageAt);
        params.put("storeId", storeId);

        return mStoreModel.getStoreCommentList(params);
    }

}
