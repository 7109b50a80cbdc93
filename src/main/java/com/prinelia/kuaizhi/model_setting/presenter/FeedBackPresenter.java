/*
 * Validates the feedback text and contact phone from the view and shows a toast for the first rule
 * broken. Otherwise it posts both through SettingModel.feedBack and returns the result to
 * feedBackComplete.
 */
package com.prinelia.kuaizhi.model_setting.presenter;

import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.kuaizhi.model_setting.view.IFeedBackView;
import com.prinelia.kuaizhi.utils.HttpParams;

public class FeedBackPresenter {

    private IFeedBackView mFeedBackView;
    private SettingModel mSettingModel;

    public FeedBackPresenter(IFeedBackView view){
        mFeedBackView = view;
        mSettingModel = new SettingModel();
    }

    public void feedBack(){
        String content = mFeedBackView.getContent();
        String phone = mFeedBackView.getPhone();
        // Content needs at least 8 characters and the phone at least 5. Content is checked first,
        // so a 5-character message fails whatever the phone is.
        if(content.length()<8){
            mFeedBackView.showToast("文字太少啦。最好写得详细一点");
        }else if(phone.length()<5){
            mFeedBackView.showToast("要填写正确的联系方式");
        }else{
            HttpParams params = new HttpParams();
            params.put("content",content);
            params.put("tel",phone);
            mSettingModel.feedBack(params,entity -> mFeedBackView.feedBackComplete(entity));
        }
    }
}
