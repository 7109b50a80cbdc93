/*
 * Builds the history-job query from the caller's paging values plus the status and evaluation
 * filter read from the view, and returns the user model's result synchronously.
 */
package com.prinelia.kuaizhi.model_user.presenter;

import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.model_user.view.IHistoryJobView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;

public class HistoryJobPresenter {


    private IHistoryJobView mHistoryJobView;
    private UserModel mUserModel;
    public HistoryJobPresenter(IHistoryJobView historyJobView){
        mHistoryJobView = historyJobView;
        mUserModel = new UserModel();
    }

    public DataResult getHistoryJobList(int pageSize, int pageAt){
        String size = String.valueOf(pageSize);
        String page = String.valueOf(pageAt-1);
        // The filter values are read from the view on every call, so a change in the view applies
        // to the next page load.
        int status = mHistoryJobView.getStatus();
        int isEvaluate = mHistoryJobView.getIsEvaluate();
        HttpParams params = new HttpParams();
        // An isEvaluate of 0 sends "false" and any positive value sends "true". A negative value
        // omits the parameter entirely, while status is always sent.
        if(isEvaluate == 0 ){
            //未评论
            params.put("isEvaluate", "false");
        }else if(isEvaluate > 0){
            params.put("isEvaluate", "true");
        }
        params.put("status", String.valueOf(status));
        params.put("size", size);
        params.put("page", page);
        DataResult dataResult = mUserModel.getHistoryJobs(params);
        return dataResult;
    }
}
