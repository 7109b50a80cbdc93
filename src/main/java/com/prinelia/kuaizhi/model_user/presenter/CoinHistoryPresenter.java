/*
 * Turns a page request into size and 0-based page parameters and returns the user model's coin
 * history result synchronously.
 */
package com.prinelia.kuaizhi.model_user.presenter;

import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;

public class CoinHistoryPresenter {

    private UserModel mUserModel;

    public CoinHistoryPresenter(){
        mUserModel = new UserModel();
    }

    /**
     * The argument order here is page then pageSize, the reverse of the other list presenters in
     * this package.
     */
    public DataResult getCoinHistoryList(int page, int pageSize){
        HttpParams params = new HttpParams();
        params.put("page", String.valueOf(page-1));
        params.put("size", String.valueOf(pageSize));
        return mUserModel.getCoinHistory(params);
    }
}
