/*
 * Shows a five-tab pager whose pages are the job-history fragments, styled through a
 * ViewController. onCreate binds the ViewController, colours and sizes its tabs, then hands it a
 * PagerAdapter. The adapter fills each tab on demand from the activity's fragment fields, creating
 * each fragment the first time its index is requested and reusing it afterwards. The titles array
 * sets both the tab count and the tab labels.
 */
package com.prinelia.kuaizhi.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.fragment.HistoryArrangeFragment;
import com.prinelia.kuaizhi.fragment.HistoryCancelFragment;
import com.prinelia.kuaizhi.fragment.HistoryFragment;
import com.prinelia.kuaizhi.fragment.HistoryReplyFragment;
import com.prinelia.kuaizhi.fragment.HistorySureFragment;
import com.prinelia.kuaizhi.utils.BaseActivity;

import io.simi.widget.TabNavigatorView;
import io.simi.widget.ViewController;

public class JobHistoryActivity extends BaseActivity {
    /**
     * Cached fragments for tabs 0 to 4; each stays null until getItem first asks for its index.
     */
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
        // Must run before the styling calls below, because they all go through mViewController,
        // which stays null until initView assigns it.
        initView();
        mViewController.setBackgroundColor(Color.WHITE);
        mViewController.setIndicatorColor(getResources().getColor(R.color.BLUE_LIGHT1));
        mViewController.setTextColor(getResources().getColor(R.color.Grey_600));
        mViewController.setTextSize(13);
        mViewController.setTextSelectColor(getResources().getColor(R.color.BLUE_LIGHT1));
        mViewController.setAdapter(new PagerAdapter(getSupportFragmentManager()));
    }
    private void initView(){
        mViewController = (ViewController) findViewById(R.id.mViewController);
    }

    ViewController mViewController;
    class PagerAdapter extends TabNavigatorView.TabNavigatorAdapter{

        /**
         * Its length sets getCount, so the order of titles must match the case order in getItem:
         * index 0 is the first title and the arrangement fragment, and index 4 is the last title
         * and HistoryFragment.
         */
        private final String[] titles = { "待安排", "待确认",
                "待评价", "求职失败", "求职历史" };

        public PagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Drawable getPageIcon(int position) {
            // No tab is given an icon.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the titles array directly, so any position outside 0 to 4 throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment = null;
            switch (index){
                case 0:
                    if(arrangeFragment == null)
                        arrangeFragment = new HistoryArrangeFragment();
                    fragment = arrangeFragment;
                    break;
                case 1:
                    if(sureFragment == null)
                        sureFragment = new HistorySureFragment();
                    fragment = sureFragment;
                    break;
                case 2:
                    if(replyFragment == null)
                        replyFragment = new HistoryReplyFragment();
                    fragment = replyFragment;
                    break;
                case 3:
                    if(cancelFragment == null)
                        cancelFragment = new HistoryCancelFragment();
                    fragment = cancelFragment;
                    break;
                case 4:
                    if(historyFragment == null)
                        historyFragment = new HistoryFragment();
                    fragment = historyFragment;
                    break;
                default:
                    // Not reached while getCount returns 5; an empty Fragment is returned rather
                    // than null.
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

}
