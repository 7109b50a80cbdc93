/*
 * Shows the conversation layout, with the screen title taken from the launching intent's "title"
 * extra.
 */
package com.prinelia.kuaizhi.activity;

import android.os.Bundle;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.BaseActivity;

/**
 * 在线聊天
 */
public class ConversationActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        setTitle(getIntent().getStringExtra("title"));
    }
}
