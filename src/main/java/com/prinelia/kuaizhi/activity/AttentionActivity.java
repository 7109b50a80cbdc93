/*
 * Shows the user's followed items in a two-tab pager, with the company list first and the
 * job-agency list second. onCreate finds the ViewController, styles its tabs and then gives it the
 * adapter. The inner adapter takes its titles and page count from one array. It builds each tab's
 * fragment on first request and caches it in activity fields, so the same instance is returned
 * later.
 */
package com.prinelia.kuaizhi.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.fragment.AttentionJobFragment;
import com.prinelia.kuaizhi.fragment.AttentionStoreFragment;
import com.prinelia.kuaizhi.utils.BaseActivity;

import io.simi.widget.TabNavigatorView;
import io.simi.widget.ViewController;

public class AttentionActivity extends BaseActivity {

	ViewController mViewController;

	private AttentionJobFragment attentionJobFragment;
	private AttentionStoreFragment attentionStoreFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		setTitle("我的关注");
		// This must run before the styling calls below, since mViewController stays null until
		// initView assigns it.
		initView();

		mViewController.setBackgroundColor(Color.WHITE);
		mViewController.setTextSize(13 );
		mViewController.setIndicatorColor(getResources().getColor(
				R.color.BLUE_LIGHT1));
		mViewController.setTextColor(getResources().getColor(R.color.Grey_600));
		mViewController.setTextSelectColor(getResources().getColor(R.color.BLUE_LIGHT1));
		
		mViewController.setAdapter(new PagerAdapter(getSupportFragmentManager()));

	};

	private void initView() {
		mViewController = (ViewController) findViewById(R.id.mViewController);
	}

	class PagerAdapter extends TabNavigatorView.TabNavigatorAdapter {

		/**
		 * The array length is the page count, and index order must match the getItem cases: 0 is
		 * the company fragment and 1 the store fragment.
		 */
		private final String[] titles = {
				"企业",
				"职介"
				};

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Drawable getPageIcon(int position) {
			return null;
		}

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = null;
			switch (i) {
			case 0:
				// Creating only when null keeps one fragment per tab, even when the pager asks for
				// the same position again.
				if (attentionJobFragment == null) {
					attentionJobFragment = new AttentionJobFragment();
				}
				fragment = attentionJobFragment;
				break;
			case 1:
				if (attentionStoreFragment == null) {
					attentionStoreFragment = new AttentionStoreFragment();
				}
				fragment = attentionStoreFragment;
				break;
			// This blank fragment is never reached while getCount returns 2.
			default:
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
