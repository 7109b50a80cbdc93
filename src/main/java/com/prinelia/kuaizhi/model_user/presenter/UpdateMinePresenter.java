/*
 * Checks one edited profile field from the update screen and sends it to the user model. The view
 * supplies a type code and the text. refreshMember picks the request key from the type code. On
 * invalid input it shows a toast and returns without any request. Otherwise it forwards the
 * model's DataResult to refreshMemberComplete.
 */
package com.prinelia.kuaizhi.model_user.presenter;

import android.text.TextUtils;

import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.model_user.view.IUpdateMineView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.kuaizhi.utils.IDCard;
import com.prinelia.library.data.model.DataResult;

import io.simi.utils.StringUtils;

public class UpdateMinePresenter {

    private IUpdateMineView mUpdateMineView;
    private UserModel mUserModel;
    public UpdateMinePresenter(IUpdateMineView updateMineView) {
        this.mUpdateMineView = updateMineView;
        this.mUserModel = new UserModel();
    }

    /**
     * Empty content passes every check and adds no key, so the request is still sent with no field
     * set.
     */
    public void refreshMember(){
        int type = mUpdateMineView.getType();
        String content = mUpdateMineView.getContent();
        HttpParams httpParams = new HttpParams();
        switch(type){
            // nickname
            case 4:
                // The number check runs before the length check, so a one-digit nickname such as
                // "7" gets the all-digits message rather than the length message.
                if (!TextUtils.isEmpty(content)&&StringUtils.isNumber(content)){
                    mUpdateMineView.showToast("昵称不能都是数字哟");
                    return;
                }else if (!TextUtils.isEmpty(content)&&content.length()<2){
                    mUpdateMineView.showToast("昵称至少是两个字哟");
                    return;
                }
                if (!TextUtils.isEmpty(content)){
                    httpParams.put("username",content);
                }
                break;
            // real name
            case 6:
                // For non-empty text a length of 1 is the only one rejected, which matches the
                // nickname rule of at least two characters.
                if (!TextUtils.isEmpty(content)&&content.length()==1){
                    mUpdateMineView.showToast("姓名至少是两个字哟");
                    return ;
                }
                if (!TextUtils.isEmpty(content)){
                    httpParams.put("realName",content);
                }
                break;
            // ID card number
            case 7:
                if (!TextUtils.isEmpty(content)){
                    // IDCard.verify decides whether the number is valid, and only a passing value
                    // is sent as idCardNo.
                    if (!new IDCard().verify(content)){
                        mUpdateMineView.showToast("身份证填写错误！");
                        return;
                    }else {
                        httpParams.put("idCardNo",content);
                    }
                }
                break;
            // An unrecognised type shows a toast, and execution then continues to the request
            // below with empty parameters.
            default:
                mUpdateMineView.showToast("未知生物出没");
        }
        mUserModel.refreshMember(httpParams,(entity)->{
            mUpdateMineView.refreshMemberComplete(entity);
        });
    }
}
