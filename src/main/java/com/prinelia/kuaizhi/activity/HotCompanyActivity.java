/*
 * Shows a paged grid of recruiting companies for a city, loaded 30 per page and appended to the
 * companyEntities vector that the adapter reads. loadCompanyList fetches the next page; it runs
 * once at creation, again whenever scrolling nears the end, and through refreshPage after a
 * pull-to-refresh or a reconnect. refreshPage raises loadGeneration and resets paging, and both
 * the success callback and onFinish drop replies from older generations. The loading view stays up
 * for at least one second; the delayed check or onFinish, whichever comes later, hides it.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.adapter.HotCompanyGridAdapter;
import com.prinelia.kuaizhi.model.CompanyEntity;
import com.prinelia.kuaizhi.ui.CustomProgressView;
import com.prinelia.kuaizhi.ui.circlerefresh.CircleRefreshLayout;
import com.prinelia.kuaizhi.ui.circlerefresh.CircleRefreshLayout.OnCircleRefreshListener;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全城公司
 */
public class HotCompanyActivity extends BaseActivity {
	private GridView mHotCompanyGrid;
	private RelativeLayout mLayoutNull;
	//下拉刷新
	private CircleRefreshLayout mRefreshLayout;

	private CustomProgressView loadingView;
	private HotCompanyGridAdapter adapters;
	private Vector<CompanyEntity> companyEntities;
	private String cityCode;
	/**
	 * Zero-based index of the next page to fetch; 0 also means the list is cleared before loading.
	 */
	private int page = 0;
	/**
	 * Starts at 1 so the first load passes the page check before the total is known; each reply
	 * recomputes it.
	 */
	private int totalPage = 1;
	// Raised on every refresh so that responses to earlier requests are ignored.
	private int loadGeneration = 0;
	// lock
	private boolean isLoading = false, isShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_company);
		setTitle("全城招聘");
		
		companyEntities = new Vector<CompanyEntity>();
		
		cityCode = getIntent().getStringExtra("cityCode");

		adapters = new HotCompanyGridAdapter(this, companyEntities);
		mHotCompanyGrid = (GridView) findViewById(R.id.mHotCompanyGrid);
		mLayoutNull = (RelativeLayout) findViewById(R.id.mLayoutNull);
		mRefreshLayout = (CircleRefreshLayout) findViewById(R.id.mRefreshLayout);
		loadingView = (CustomProgressView) findViewById(R.id.loadingView);
		loadingView.startLoading(R.anim.loading);
		loadingView.setVisibility(View.VISIBLE);
		// After one second the view is hidden only if no load is running; otherwise onFinish hides
		// it, because isShow is now false.
		loadingView.postDelayed(new Runnable() {
			public void run() {
				if(!isLoading)
					loadingView.setVisibility(View.GONE);
				isShow = false;
			}
		}, 1000);
		mHotCompanyGrid.setAdapter(adapters);
		mHotCompanyGrid.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads more when fewer than 4 items remain after the last visible one, e.g. 30
				// items with position 27 visible gives 3.
				if ((companyEntities.size()
						- mHotCompanyGrid.getLastVisiblePosition() < 4))
					loadCompanyList();
			}

		});
		mHotCompanyGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clicks are ignored while loading or when the list is empty, since a refresh may
				// have cleared it.
				if(!isLoading && companyEntities != null && companyEntities.size() != 0){
					// 跳转到店铺列表页面
					Intent intent = new Intent(HotCompanyActivity.this,
							DetailCompanyActivity.class);
					intent.putExtra("CompanyID", companyEntities.get(position)
							.getId());
					intent.putExtra("CompanyName",
							companyEntities.get(position)
									.getCompanyAbbName());
					startActivity(intent);
				}
			}
		});
		loadCompanyList();
		mRefreshLayout.setOnRefreshListener(new OnCircleRefreshListener() {
			@Override
			public void refreshing() {
				// 延迟1秒后从第一页重新加载
				mRefreshLayout.postDelayed(new Runnable() {
					public void run() {
						refreshPage();
					}
				}, 1000);
			}
			
			@Override
			public void completeRefresh() {
			}
		});
	}

	private void loadCompanyList() {
		if (isLoading) {
			return;
		}
		// Every page has been loaded.
		if (page >= totalPage) {
			return;
		}
		if (isLoading) {
			return;
		}

		// A fresh load clears old items before the first page arrives.
		if (page == 0) {
			companyEntities.clear();
			adapters.notifyDataSetChanged();
		}

		HttpParams params = new HttpParams();
		
		// Both null and the text "null" mean no city filter, so the parameter is left out.
		if(!(cityCode == null || cityCode.equals("null")))
			params.put("cityCode", cityCode);
		
		// An interest code of 0 means no category filter.
		if(MainActivity.mainActivity.member.getInterestCode() != 0)
			params.put("category", MainActivity.mainActivity.member.getInterestCode());
		params.put("isRecruit", true);

		params.put("size", 30);
		params.put("page", page);
		// Captured so the callbacks can tell whether a refresh started after this request.
		final int generation = loadGeneration;

		EKZClient.newTask(HTTP.GET, EKZClient.URL.GET_COMPANY_LIST, params, new OnHttpResponseListener() {
			
			@Override
			public void onStart() {
				isLoading = true;
			}
			
			@Override
			public void onSuccess(String resolveJson) {
				ResolveHelper.onResolve(resolveJson, new OnResolveListener() {
					
					@Override
					public void success(String message) {
						if (generation != loadGeneration)
							return;
						// page is advanced before parsing, so it reads 1 after the first page is
						// added.
						page++;
						try {
							JSONArray array = new JSONObject(message).getJSONArray("list");
							totalPage = new JSONObject(message).getInt("count");
							// Ceiling division of count by the page size 30: count 65 gives 3
							// pages, count 60 gives 2.
							totalPage = totalPage % 30 == 0 ? totalPage / 30
									: totalPage / 30 + 1;

							int length = array.length();
							for (int i = 0; i < length; i++) {
								companyEntities.add(new CompanyEntity(array
										.getJSONObject(i)));
							}
							
							// The empty placeholder appears only when the first page returns no
							// companies.
							if (page == 1 && companyEntities.size() == 0) {
								mLayoutNull.setVisibility(View.VISIBLE);
							} else {
								mLayoutNull.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							
						}
					}
					
					@Override
					public void failed(String message) {
					}
					
					@Override
					public void error(String e) {
						
					}
				});
			}
			
			@Override
			public void onFailure(Exception exception) {
				ResolveHelper.onResolveConnect(EKZClient.URL.GET_COMPANY_LIST, exception.toString(), new OnConnectListener() {
					
					@Override
					public void connect() {
						// After a reconnect the list reloads from the first page.
						refreshPage();
					}
					
					@Override
					public void error(String e) {
						ResolveHelper.onFailed("请检查网络是否正常哦@_@");
					}
				});
			}
			
			@Override
			public void onFinish() {
				// A stale onFinish leaves isLoading and the views to the newer request.
				if (generation != loadGeneration)
					return;
				isLoading = false;
				if (mRefreshLayout != null)
					mRefreshLayout.finishRefreshing();
				adapters.notifyDataSetChanged();
				// Hides the loading view here only once its first second has passed.
				if(!isShow)
					loadingView.setVisibility(View.GONE);
			}
		});
	}

	private void refreshPage() {
		loadGeneration++;
		// Clears isLoading so the new load is not blocked by an older request still in flight.
		isLoading = false;
		page = 0;
		totalPage = 1;
		loadCompanyList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any refresh animation still running when the screen is destroyed.
		mRefreshLayout.finishRefreshing();
	}
}
