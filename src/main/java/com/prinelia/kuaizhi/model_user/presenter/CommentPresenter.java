/*
 * Builds size and 0-based page parameters for the user's comment list and returns the user model's
 * DataResult to the caller without a callback.
 */
package com.prinelia.kuaizhi.model_user.presenter;

import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.model_user.view.ICommentView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;

public class CommentPresenter {

    private UserModel mUserModel;
    private ICommentView mCommentView;

    public CommentPresenter(ICommentView commentView){
        mCommentView = commentView;
        mUserModel = new UserModel();
    }

    /**
     * pageAt counts from 1, so subtracting 1 gives the server's 0-based page: pageAt 2 with
     * pageSize 10 sends page "1" and size "10".
     */
    public DataResult getCommentList(int pageSize, int pageAt){
        HttpParams params = new HttpParams();
        String size = String.valueOf(pageSize);
        String page = String.valueOf(pageAt-1);
        params.put("size", size);
        params.put("page", page);
        return mUserModel.getCommentList(params);
    }
}
