/*
 * Shows two paged lists, notices and direct messages, switched by two tab labels, with only one
 * list made visible by a tab switch. Both lists load their pages through MessagePresenter. The key
 * extra from the launching intent picks the starting tab: "1" opens notices, "2" opens direct
 * messages, and any other value leaves both tabs unstyled and unloaded until a click. isNotice
 * records the active tab so that tapping it again does nothing, and a new intent always switches
 * back to notices.
 */
package com.prinelia.kuaizhi.model_message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_message.cell.MessageCell;
import com.prinelia.kuaizhi.model_message.presenter.MessagePresenter;
import com.prinelia.kuaizhi.model_message.view.IMessageView;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.library.widget.list.DataListView;

public class MessageActivity extends BaseParamActivity implements IMessageView {
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_BLUE = 0xFF009EFC;
    private DataListView mListNoticeMessage, mListPrivateMessage;
    /**
     * Starts as true, so when the key matches neither case, tapping the notice tab does nothing
     * until the private tab has been chosen once.
     */
    private boolean isNotice = true;
    /**
     * Defaults to "" so that, if onInitParams never stores a value, the check in onCreate matches
     * neither case.
     */
    private String messageType = "";
    private TextView mTextMessageNotice, mTextMessagePrivate;
    private MessagePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("通知中心");
        mPresenter = new MessagePresenter(this);
        mTextMessageNotice = (TextView) findViewById(R.id.messageNotice);
        mTextMessagePrivate = (TextView) findViewById(R.id.messagePrivate);
        mListNoticeMessage = (DataListView) findViewById(R.id.mMessageNoticeList);
        mListPrivateMessage = (DataListView) findViewById(R.id.mMessagePrivateList);
        this.mListNoticeMessage.setDataCellClass(MessageCell.class);
        // The loader gets pageAt before pageSize, but the presenter takes them in the opposite
        // order; keep the swap if either signature changes.
        this.mListNoticeMessage.setDataLoader((adapter, pageAt, pageSize) ->
                mPresenter.getNoticeMessageList(pageSize, pageAt)
                , true);

        this.mListPrivateMessage.setDataCellClass(MessageCell.class);
        this.mListPrivateMessage.setDataLoader((adapter, pageAt, pageSize) ->
                mPresenter.getDirectMessageList(pageSize, pageAt)
                , true);


        // getString returns null when the extra is absent, hence the guard before equals.
        if (messageType != null) {
            if (messageType.equals("1")) {
                isNotice = true;
                clickNotice();
            } else if (messageType.equals("2")) {
                isNotice = false;
                clickPrivate();
            }
        }
        // Clicks on the tab that is already active are ignored, so its list is not reloaded again.
        mTextMessageNotice.setOnClickListener(view -> {
            if (!isNotice) {
                clickNotice();
            }
        });
        mTextMessagePrivate.setOnClickListener(view -> {
            if (isNotice) {
                clickPrivate();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's key is not read and messageType is not updated; the screen always
        // returns to notices.
        clickNotice();
    }

    /**
     * The key is stored under App.Notification_key, the same name onInitParams reads back into
     * messageType.
     */
    public static void showClass(Activity paramsActivity, String key) {
        Intent intent = new Intent(paramsActivity, MessageActivity.class);
        intent.putExtra(App.Notification_key, key);
        paramsActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle paramsBundle) {
        messageType = paramsBundle.getString(App.Notification_key);
    }

    /**
     * Styles the notice tab as active, shows only its list and reloads that list through its data
     * loader.
     */
    private void clickNotice() {
        mTextMessageNotice.setBackgroundResource(R.drawable.text_corner_solid);
        mTextMessageNotice.setTextColor(COLOR_WHITE);
        mTextMessagePrivate.setTextColor(COLOR_BLUE);
        // Clearing the background removes the active-tab drawable from the other label.
        mTextMessagePrivate.setBackgroundDrawable(null);
        isNotice = true;
        mListNoticeMessage.setVisibility(View.VISIBLE);
        mListPrivateMessage.setVisibility(View.GONE);
        mListNoticeMessage.refreshData();
    }

    /**
     * Mirror of clickNotice for direct messages; the two must keep the same styling and visibility
     * rules.
     */
    private void clickPrivate() {
        mTextMessageNotice.setBackgroundDrawable(null);
        mTextMessagePrivate.setBackgroundResource(R.drawable.text_corner_solid);
        mTextMessageNotice.setTextColor(COLOR_BLUE);
        mTextMessagePrivate.setTextColor(COLOR_WHITE);
        isNotice = false;
        mListPrivateMessage.setVisibility(View.VISIBLE);
        mListNoticeMessage.setVisibility(View.GONE);
        mListPrivateMessage.refreshData();
    }
}
