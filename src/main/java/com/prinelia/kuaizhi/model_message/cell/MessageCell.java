/*
 * Renders one message row by supplying the row layout, looking up its three text views in bindView
 * and filling them from the row's mDetail data in bindData. bindView has to run before bindData,
 * because bindData writes to the fields that bindView assigns.
 */
package com.prinelia.kuaizhi.model_message.cell;

import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.EKZMethod;
import com.prinelia.library.widget.repeater.DataCell;

public class MessageCell extends DataCell {

    private TextView mItemContent;
    private TextView mItemTime;
    private TextView mItemTitle;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.item_message;
    }

    @Override
    public void bindView() {
        mItemTime = (TextView) findViewById(R.id.item_message_time);
        mItemContent = (TextView) findViewById(R.id.item_message_content);
        mItemTitle = (TextView) findViewById(R.id.item_message_title);
    }

    @Override
    public void bindData() {
        // createTime is shown through EKZMethod.formatTime rather than as the raw string.
        mItemTime.setText(EKZMethod.formatTime(mDetail.getString("createTime")));
        mItemContent.setText(mDetail.getString("content"));
        // An empty title is replaced by a fixed fallback caption, so the row never shows a blank
        // heading.
        mItemTitle.setText(mDetail.getString("title").equals("") ? "收到一条信息哦" : mDetail.getString("title"));
    }
}
