/*
 * Shows a paged list of the member's coin income and spending that grows as the user scrolls.
 * loadPage requests page number page with size 10 and turns each JSON record into a three-string
 * row appended to coinHistories. The adapter shares that Vector, so notifyDataSetChanged shows the
 * new rows. The scroll listener calls loadPage near the end of the list, and page, totalPage and
 * isLoading together stop overlapping or past-the-end requests.
 */
package com.prinelia.kuaizhi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.CoinHistoryAdapter;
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
 * 显示历史快币收支，向上滾动会加载新内容
 *
 */
public class CoinHistoryActivity extends BaseActivity {

	private io.simi.widget.RecyclerView coinHistoryListView;
	/**
	 * Each row is [createTime, "source\t\tdirection+coinK币", status], read by CoinHistoryAdapter
	 * from this same Vector.
	 */
	private Vector<String[]> coinHistories = new Vector<String[]>();
	private CoinHistoryAdapter adapter;
	private LayoutInflater mInflater;
	/**
	 * page is the zero-based next page to request; totalPage starts at 1 so the first call passes
	 * the guard before any count is known.
	 */
	private int page = 0;
	private int totalPage = 1;
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_history);

		setTitle("K币历史");
		coinHistoryListView = (io.simi.widget.RecyclerView)findViewById(R.id.coinHistoryListView);
		coinHistoryListView.setLayoutManager(new LinearLayoutManager(this));
		mInflater = LayoutInflater.from(this);
		adapter = new CoinHistoryAdapter(this, coinHistories);
		coinHistoryListView.setAdapter(adapter);
		coinHistoryListView.setOnScrollListener(scrollListener);
		loadPage();
	}
	
	/**
	 * 加载下一个分页的内容
	 */
	private void loadPage() {
		if (page<totalPage && !isLoading) {		//总页数可知时，避免超出范围
			if (page == 0)	//每次刷新都清空旧数据
				coinHistories.clear();
			HttpParams params = new HttpParams();
			params.put("page", page);
			params.put("size", 10);
			EKZClient.newTask(HTTP.GET, EKZClient.URL.COIN_HISTORY, params, new OnHttpResponseListener() {
				
				@Override
				public void onStart() {
					isLoading = true;
				}
				
				@Override
				public void onSuccess(String str) {
					ResolveHelper.onResolve(str, new OnResolveListener() {
						
						@Override
						public void success(String str) {
							// page advances only on a resolved success, so a failed or error
							// response leaves it unchanged and the next scroll asks for the same
							// page again.
							page++;
							try {
								JSONArray listArray = new JSONObject(str).getJSONArray("list");
								int number = listArray.length();
								// A full page of 10 rows means another page may follow.
								totalPage = number < 10 ? page : page + 1;
								JSONObject history;
								for (int i=0; i<number; i++) {
									history = listArray.getJSONObject(i);
									String income, source = history.getString("source");
									// Only these two sources count as spending; every other
									// source, including unfamiliar ones, is labelled income.
									if (source.equals("话费充值") || source.equals("现金提现"))
										income = "支出";
									else
										income = "收入";
									coinHistories.add(new String[] {
											history.getString("createTime"),
											history.getString("source") + "\t\t" + income + history.getString("coin") + "K币", 
											history.getString("status")});
								}	//end for
								// A JSONException skips this call, leaving any rows already
								// appended unannounced to the adapter until a later page succeeds.
								adapter.notifyDataSetChanged();
							} catch (JSONException e1) {
							}//end try
						}
						
						@Override
						public void failed(String info) {
							
						}
						
						@Override
						public void error(String info) {
							
						}
					});	//end ResolveHelper.onResolve
				}	//end onSuccess
				
				@Override
				public void onFinish() {
					// Paired with onStart, this keeps isLoading true while a request is in flight,
					// which the guards in loadPage and the scroll listener rely on.
					isLoading = false;
				}
				
				@Override
				public void onFailure(Exception e) {
					// A failure leaves page and totalPage as they were, so the same page is
					// requested again on the next qualifying scroll.
					ResolveHelper.onResolveConnect(EKZClient.URL.COIN_HISTORY, e.toString(), new OnConnectListener() {
						
						@Override
						public void connect() {
							Log.v("==LoginManager==", "connect success");
						}
						
						@Override
						public void error(String errorMsg) {
							ResolveHelper.onFailed("请检查网络是否正常哦@_@");
						}
					});
				}	//end onFailure
				
			});		//end EKZClient.newTask
		}	//end if
	}
	
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			LinearLayoutManager linearManager = (LinearLayoutManager) coinHistoryListView.getLayoutManager();
			int lastVisibleItem = linearManager.findLastVisibleItemPosition();
			int totalItemCount = linearManager.getItemCount();
			// Example: with 20 items, last visible index 16 meets 16 >= 20-4 and loads while dy >
			// 0, so the next page is fetched about four rows before the end.
			if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {		//从底部往上滑
				if (!isLoading)		//如果不在请求状态就请求下一页
					loadPage();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
