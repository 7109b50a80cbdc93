/*
 * Connects an IMessageView to a MessageModel that it creates itself, turning integer size and page
 * into the strings the model sends. Callers count pages from 1, while requests count from 0.
 */
package com.prinelia.kuaizhi.model_message.presenter;

import com.prinelia.kuaizhi.model_message.model.MessageModel;
import com.prinelia.kuaizhi.model_message.view.IMessageView;
import com.prinelia.library.data.model.DataResult;

public class MessagePresenter {

    private IMessageView mMessageView;
    private MessageModel mMessageModel;

    public MessagePresenter(IMessageView v) {
        mMessageView = v;
        mMessageModel = new MessageModel();
    }

    /**
     * 获取个人消息列表（page 从 1 开始，请求时减 1）
     *
     * @Title: getDirectMessageList
     */
    public DataResult getDirectMessageList(int size, int page) {
        // For example, size 20 and page 3 send size "20" and page "2", so page 1 goes out as "0".
        return mMessageModel.getDirectMessageList(String.valueOf(size), String.valueOf(page - 1));
    }

    /**
     * 获取通知消息列表（page 从 1 开始，请求时减 1）
     *
     * @Title: getNoticeMessageList
     */
    public DataResult getNoticeMessageList(int size, int page) {
        return mMessageModel.getNoticeMessageList(String.valueOf(size), String.valueOf(page - 1));
    }
}
