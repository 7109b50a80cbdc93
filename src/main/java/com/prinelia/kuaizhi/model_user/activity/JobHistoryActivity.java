/*
 * Shows the user's job-application history as five tabs in a ViewController with a styled tab
 * strip. The inner adapter creates each tab's fragment on first request and keeps it in a field of
 * the activity. Because those fields are shared, onNewIntent can refresh the arrange and sure tabs
 * when they already exist.
 */
package com.prinelia.kuaizhi.model_user.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_user.fragment.HistoryArrangeFragment;
import com.prinelia.kuaizhi.model_user.fragment.HistoryCancelFragment;
import com.prinelia.kuaizhi.model_user.fragment.HistoryFragment;
import com.prinelia.kuaizhi.model_user.fragment.HistoryReplyFragment;
import com.prinelia.kuaizhi.model_user.fragment.HistorySureFragment;
import com.prinelia.kuaizhi.utils.BaseActivity;

import io.simi.widget.TabNavigatorView;
import io.simi.widget.ViewController;

public class JobHistoryActivity extends BaseActivity {

    private static final int COLOR_BLUE = 0xFF03A9F4;
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_GREY = 0xFF757575;
    ViewController mViewController;
    private HistoryArrangeFragment arrangeFragment;
    private HistorySureFragment sureFragment;
    private HistoryReplyFragment replyFragment;
    private HistoryCancelFragment cancelFragment;
    private HistoryFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        setTitle("求职历史");
        mViewController = (ViewController) findViewById(R.id.mViewController);
        // Tab strip styling: white background, with blue for the indicator and the selected title
        // and grey for other titles.
        mViewController.setBackgroundColor(COLOR_WHITE);
        mViewController.setIndicatorColor(COLOR_BLUE);
        mViewController.setTextColor(COLOR_GREY);
        mViewController.setTextSize(13);
        mViewController.setTextSelectColor(COLOR_BLUE);
        mViewController.setAdapter(new PagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only tabs the adapter has already created are refreshed; tabs not yet built load fresh
        // data when they are first created.
        if (arrangeFragment != null) {
            arrangeFragment.refreshData();
        }
        if (sureFragment != null) {
            sureFragment.refreshData();
        }
    }

    /**
     * Maps tab positions 0 to 4 to the arrange, sure, reply, cancel and history fragments, in the
     * same order as titles.
     */
    class PagerAdapter extends TabNavigatorView.TabNavigatorAdapter {
        /**
         * Built when the adapter is created, using the outer activity's getStrings; its length
         * sets the tab count.
         */
        private final String[] titles = {
                getStrings(R.string.user_fragment_job_history_arrange),
                getStrings(R.string.user_fragment_job_history_sure),
                getStrings(R.string.user_fragment_job_history_reply),
                getStrings(R.string.user_fragment_job_history_cancel),
                getStrings(R.string.user_fragment_job_history)};

        @Override
        public Drawable getPageIcon(int position) {
            // No tab has an icon; the tabs are text only.
            return null;
        }

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment localFragment = null;
            // Each case creates its fragment only once and then reuses the cached instance, so
            // onNewIntent reaches the same objects that are on screen.
            switch (position) {
                case 0:
                    if (arrangeFragment == null) {
                        arrangeFragment = new HistoryArrangeFragment();
                    }
                    localFragment = arrangeFragment;
                    break;
                case 1:
                    if (sureFragment == null) {
                        sureFragment = new HistorySureFragment();
                    }
                    localFragment = sureFragment;
                    break;
                case 2:
                    if (replyFragment == null) {
                        replyFragment = new HistoryReplyFragment();
                    }
                    localFragment = replyFragment;
                    break;
                case 3:
                    if (cancelFragment == null) {
                        cancelFragment = new HistoryCancelFragment();
                    }
                    localFragment = cancelFragment;
                    break;
                case 4:
                    if (historyFragment == null) {
                        historyFragment = new HistoryFragment();
                    }
                    localFragment = historyFragment;
                    break;

            }

            // A position outside 0 to 4 gets an empty Fragment instead of null; with getCount
            // returning 5 this is not normally reached.
            return localFragment == null ? new Fragment() : localFragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
