/*
 * Shows the activity_recommend_store layout under the title 热门推荐 and does nothing else.
 */
package com.prinelia.kuaizhi.activity;

import android.os.Bundle;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.BaseActivity;

public class RecommendStoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_store);
        setTitle("热门推荐");
    }
}
