/*
 * Hosts two tabbed fragments, a company list and a store list, inside a ViewController styled with
 * grey text and a blue indicator and selection. The pager adapter creates each fragment only when
 * a page is first requested and caches it in an activity field. That lets onNewIntent refresh just
 * the tabs already built. Tab titles and page count come from the same two-element array, so
 * positions 0 and 1 map to the two cached fragments.
 */
package com.prinelia.kuaizhi.model_user.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_user.fragment.AttentionCompanyFragment;
import com.prinelia.kuaizhi.model_user.fragment.AttentionStoreFragment;
import com.prinelia.kuaizhi.utils.BaseActivity;

import io.simi.widget.TabNavigatorView;
import io.simi.widget.ViewController;

public class AttentionActivity extends BaseActivity {
    /**
     * Colour for unselected tab text; COLOR_BLUE below marks both the indicator and the selected
     * tab text.
     */
    private static final int COLOR_GREY = 0xff757575;
    private static final int COLOR_BLUE = 0xff03A9F4;

    protected ViewController mViewController;

    /**
     * Holds the AttentionCompanyFragment for tab 0; stays null until the adapter first asks for
     * that page.
     */
    private AttentionCompanyFragment mFragmentAttentionJob;
    private AttentionStoreFragment mFragmentAttentionStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        setTitle("我的关注");
        initView();
    }

    /**
     * Refreshes whichever tabs are cached. A field stays null until getItem creates that fragment,
     * so a null field is skipped.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mFragmentAttentionJob != null) {
            mFragmentAttentionJob.refreshData();
        }
        if (mFragmentAttentionStore != null) {
            mFragmentAttentionStore.refreshData();
        }
    }

    private void initView() {
        mViewController = (ViewController) findViewById(R.id.mViewController);

        mViewController.setBackgroundColor(0xffffffff);
        mViewController.setTextSize(13);
        mViewController.setIndicatorColor(COLOR_BLUE);
        mViewController.setTextColor(COLOR_GREY);
        mViewController.setTextSelectColor(COLOR_BLUE);
        mViewController.setAdapter(new PagerAdapter(getSupportFragmentManager()));
    }

    class PagerAdapter extends TabNavigatorView.TabNavigatorAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Drawable getPageIcon(int position) {
            return null;
        }

        /**
         * Array order fixes tab positions: index 0 pairs with the company fragment and index 1
         * with the store fragment in getItem, and its length is the page count.
         */
        private final String[] titles = new String[]{
                "企业", "职介"
        };

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Reusing the cached instance keeps the fragment that onNewIntent refreshes
                    // the same one shown in the tab.
                    if (mFragmentAttentionJob == null) {
                        mFragmentAttentionJob = new AttentionCompanyFragment();
                    }
                    return mFragmentAttentionJob;
                case 1:
                    if (mFragmentAttentionStore == null) {
                        mFragmentAttentionStore = new AttentionStoreFragment();
                    }
                    return mFragmentAttentionStore;
                // Positions beyond the two titles get a new empty Fragment on each call, never
                // cached or refreshed.
                default:
                    return new Fragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
