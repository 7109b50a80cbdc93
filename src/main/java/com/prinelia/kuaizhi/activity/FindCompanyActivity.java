/*
 * Shows a paged list of companies fetched from the server, narrowed by search text, gender,
 * category and region filters. Applying a filter, searching or clearing the search box sets page
 * and totalPage back to the first page and calls loadCompanyList. loadCompanyList builds query
 * parameters from the shared fields country, InterestCode, what and gender, and appends results to
 * companyEntities, which the adapter renders. isLoading is set in the request's onStart and
 * cleared in onFinish, which also runs any refresh deferred by refreshPage. Tapping a row opens
 * the detail screen with the company's id, name and recruit flag.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.adapter.FindCompanyAdapter;
import com.prinelia.kuaizhi.model.CompanyEntity;
import com.prinelia.kuaizhi.model.CountyEntity;
import com.prinelia.kuaizhi.ui.CheckDistanceChips;
import com.prinelia.kuaizhi.ui.CommentChips;
import com.prinelia.kuaizhi.ui.CustomProgressView;
import com.prinelia.kuaizhi.ui.circlerefresh.CircleRefreshLayout;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.EKZCore;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.widget.RecyclerView;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindCompanyActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText searchEdit;
	private ImageView searchButton;

	private RecyclerView mFindCompanyList;
	private TextView mFindCompanyGender, mFindCompanyCategory,
			mFindCompanyRegion;
	private RelativeLayout mFindCompanyNullLayout;

	/**
	 * Zero-based index of the next page to request; it is incremented after each resolved
	 * response, so page == 1 means the first page has just arrived.
	 */
	public int page = 0;
	/**
	 * Upper bound on page; starting at 1 lets the first request through before the server's count
	 * is known.
	 */
	private int totalPage = 1;
	/**
	 * True between a request's onStart and onFinish; loadCompanyList refuses to start another
	 * request while it is set.
	 */
	private boolean isLoading = false;

	private Vector<CompanyEntity> companyEntities = new Vector<>();
	private FindCompanyAdapter adapter;
	private CommentChips genderChips;
	private CheckDistanceChips checkDistanceChips;
	/**
	 * Read when the activity object is constructed; "-1" means no region filter, so regionCode is
	 * left out of the query and the label shows the generic text.
	 */
	private String country = EKZCore.getInstance(this).getCountryCode();
	private String what = "";
	/**
	 * 3 matches the "全部" entry in the gender list and means no gender parameter is sent; 0 to 2
	 * are sent as-is.
	 */
	private int gender = 3;
	private CircleRefreshLayout mRefreshLayout;
	private CustomProgressView loadingView;
	/**
	 * Stays true for the first second, so a request that finishes early does not hide the loading
	 * view before it has been seen.
	 */
	private boolean isShow = true;
	private boolean isRefresh = false;
	/**
	 * Set by refreshPage when a request is running; onFinish clears it and performs the reload.
	 */
	private boolean refreshPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_company);
		setTitle("企业列表");
		// May be null when the extra is absent; loadCompanyList checks for null before using it.
		what = getIntent().getStringExtra("searchString");

		searchEdit = (EditText) findViewById(R.id.searchEdit);
		searchButton = (ImageView) findViewById(R.id.searchButton);
		mFindCompanyList = (RecyclerView) this
				.findViewById(R.id.mFindCompanyList);
		mFindCompanyGender = (TextView) this
				.findViewById(R.id.mFindCompanyGender);
		mFindCompanyCategory = (TextView) this
				.findViewById(R.id.mFindCompanyCategory);
		mFindCompanyRegion = (TextView) this
				.findViewById(R.id.mFindCompanyRegion);
		mFindCompanyNullLayout = (RelativeLayout) this
				.findViewById(R.id.mFindCompanyNullLayout);
		mRefreshLayout = (CircleRefreshLayout) this
				.findViewById(R.id.mRefreshLayout);

		mFindCompanyList.setLayoutManager(new LinearLayoutManager(this));

		mFindCompanyCategory.setOnClickListener(this);
		mFindCompanyRegion.setOnClickListener(this);
		mFindCompanyGender.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		loadingView = (CustomProgressView) findViewById(R.id.loadingView);
		loadingView.startLoading(R.anim.loading);
		loadingView.setVisibility(View.VISIBLE);
		// After one second the view is hidden only if no request is running; otherwise onFinish
		// hides it, since isShow is then false.
		loadingView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isLoading)
					loadingView.setVisibility(View.GONE);
				isShow = false;
			}
		}, 1000);

		adapter = new FindCompanyAdapter(getApplicationContext(),
				companyEntities);
		mFindCompanyList.setAdapter(adapter);

		mFindCompanyCategory.setText(InterestName);

		// Scrolling near the end asks for the next page; isLoading() here always returns false, so
		// the page and isLoading checks inside loadCompanyList do the guarding.
		mFindCompanyList
				.setOnLackDataListener(new RecyclerView.OnLackDataListener() {
					@Override
					public void onLackData() {
						loadCompanyList();
					}

					@Override
					public boolean isLoading() {
						return false;
					}

					@Override
					public int minNumber() {
						return 4;
					}
				});
		mFindCompanyList
				.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// Clicks are ignored while loading, because a first-page load clears
						// companyEntities and positions may not match the items on screen; any
						// exception from the lookup is swallowed.
						if (!isLoading) {
							if (companyEntities != null
									&& companyEntities.size() != 0)
								try{
									Intent intent = new Intent(
											getApplicationContext(),
											DetailCompanyActivity.class);
									intent.putExtra("isRecruit",
											companyEntities.get(position).isRecruit());
									intent.putExtra("CompanyID",
											companyEntities.get(position).getId());
									intent.putExtra("CompanyName",
											companyEntities.get(position)
													.getCompanyName());
									startActivity(intent);
								}catch (Exception e){

								}

						}
					}
				});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Emptying the box drops the name/address term and reloads from the first page
				// without it.
				if (s.length() == 0) {
					page = 0;
					totalPage = 1;
					what = "";
					loadCompanyList();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		searchEdit.setText(what);
		searchEdit.setHint("请输入相关公司、地址查询");
		// Either the IME send action or an Enter key event runs search; returning true consumes
		// the event.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search();
					return true;
				}
				return false;
			}
		});

		if (country.equals("-1"))
			mFindCompanyRegion.setText("区域");
		else
			mFindCompanyRegion.setText(EKZCore.getInstance(this)
					.getCountryName());

		mRefreshLayout
				.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener() {
					@Override
					public void completeRefresh() {

					}

					@Override
					public void refreshing() {
						// The reload starts one second after the pull; refreshPage defers it if a
						// request is still running.
						mRefreshLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								isRefresh = true;
								refreshPage();
							}
						}, 1000);
					}
				});

		loadCompanyList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mFindCompanyGender:
			// The list index is used directly as the gender parameter, so the order of these
			// entries must stay in step with the server's codes and with the default of 3.
			Vector<String> genders = new Vector<String>();
			genders.add(0, "全招");
			genders.add(1, "仅招男");
			genders.add(2, "仅招女");
			genders.add(3, "全部");
			genderChips = new CommentChips(FindCompanyActivity.this,
					positionGender, genders,
					new CommentChips.OnCommentChipsItemClickListener() {
						@Override
						public void onClick(int position, String name) {
							positionGender = position;
							mFindCompanyGender.setText(name);
							gender = positionGender;
							page = 0;
							totalPage = 1;
							loadCompanyList();
						}
					});
			genderChips.showChipsDropDown(mFindCompanyGender, 10, 0);

			break;
		case R.id.mFindCompanyCategory:
			Vector<String> datas = new Vector<String>();
			datas.add(0, "全部");
			datas.add(1, "制造业");
			datas.add(2, "服务业");
			datas.add(3, "客服");
			// Picking a category first saves it to the user's profile with a PUT; only after that
			// response resolves successfully are InterestCode and the label updated and the list
			// reloaded, so a failed save leaves the old filter in place.
			genderChips = new CommentChips(FindCompanyActivity.this,
					positionInterest, datas,
					new CommentChips.OnCommentChipsItemClickListener() {
						@Override
						public void onClick(final int position, final String name) {
							positionInterest = position;

							HttpParams params=new HttpParams();
							params.put("interestJobCode",position);
							params.put("interestJobName", name);
							EKZClient.newTask(HTTP.PUT,
									EKZClient.URL.UPDATE_USER, params,
									new OnHttpResponseListener() {
										@Override
										public void onStart() {

										}

										@Override
										public void onSuccess(String success) {

											ResolveHelper.onResolve(success, new OnResolveListener() {
												@Override
												public void success(String success) {
													// Index 0 ("全部") becomes "0", which loadCompanyList
													// treats as no category filter.
													InterestCode = String.valueOf(position);
													InterestName = name;
													mFindCompanyCategory.setText(name);
													page = 0;
													totalPage = 1;
													loadCompanyList();
												}

												@Override
												public void failed(String failed) {

												}

												@Override
												public void error(String error) {

												}
											});

										}

										@Override
										public void onFailure(Exception exception) {
											ResolveHelper.onResolveConnect(EKZClient.URL.UPDATE_USER, exception.toString(), new OnConnectListener() {
												@Override
												public void connect() {
													Log.v("==LoginManager==","connect success");
												}

												@Override
												public void error(String msg) {
													ResolveHelper.onFailed("请检查网络是否正常哦@_@");
												}
											});
										}

										@Override
										public void onFinish() {

										}
									});
						}
					});
			genderChips.showChipsDropDown(mFindCompanyCategory, 10, 0);

			break;
		case R.id.mFindCompanyRegion:
			// The current position preselects the previous choice; choosing a county stores its id
			// as the region code and reloads from the first page.
			checkDistanceChips = new CheckDistanceChips(
					FindCompanyActivity.this, false, -2, position,
					new CheckDistanceChips.OnCheckDistanceItemClickListener() {

						@Override
						public void onClickLeft(int position, CountyEntity county) {
							FindCompanyActivity.this.position = position;

							mFindCompanyRegion.setText(county.getZoneName());
							country = String.valueOf(county.getId());
							page = 0;
							totalPage = 1;
							loadCompanyList();
						}

						@Override
						public void onClickRight(int position, String name) {

						}
					});
			checkDistanceChips.showChipsDropDown(mFindCompanyRegion, 10, 0);

			break;
		case R.id.searchButton:
			search();

			break;
		default:
			break;
		}
	}

	/**
	 * An empty box only shows a toast; otherwise the text becomes the search term and the list
	 * reloads from the first page.
	 */
	private void search() {
		if (searchEdit.getText().length() == 0)
			Toast.makeText(FindCompanyActivity.this, "搜索内容不可以为空哦!",
					Toast.LENGTH_SHORT).show();
		else {
			what = searchEdit.getText().toString();
			page = 0;
			totalPage = 1;
			loadCompanyList();
		}
	}

	/**
	 * Defaults mean no category filter; the position fields remember each dropdown's selected
	 * index so it is preselected when the dropdown is reopened.
	 */
	private String InterestCode = "0",InterestName = "行业";
	private int position = 0,positionGender = 3, positionInterest = 0;
	public void loadCompanyList() {
		// Stops once the last page has been fetched and blocks overlapping requests; a call that
		// fails either check does nothing at all.
		if (page < totalPage && !isLoading) {
			// A first-page load replaces the list, so old items are cleared before the request is
			// sent.
			if (page == 0) {
				companyEntities.clear();
				adapter.notifyDataSetChanged();
			}
			HttpParams params = new HttpParams();
			// The city code is left out when it is null or the literal string "null".
			if(EKZCore.getInstance(this).getCityCode() != null && !EKZCore.getInstance(this).getCityCode().equals("null"))
				params.put("cityCode", EKZCore.getInstance(this).getCityCode());
			if (!country.equals("-1"))
				params.put("regionCode", country);
			if (!TextUtils.isEmpty(InterestCode) && !InterestCode.equals("0"))
				params.put("category", InterestCode);
			if (what != null && !TextUtils.isEmpty(what)) {
				params.put("nameOrAddress", what);
				params.put("isNameAndAdress", 1);
			}
			if (gender != 3)
				params.put("gender", gender);
			// The page size of 10 must match the divisor used to turn the server's count into
			// totalPage.
			params.put("size", 10);
			params.put("page", page);

			EKZClient
					.newTask(HTTP.GET, EKZClient.URL.GET_COMPANY_LIST, params,
							new OnHttpResponseListener() {
								@Override
								public void onStart() {
									isLoading = true;
								}

								@Override
								public void onSuccess(String success) {
									ResolveHelper.onResolve(success,
											new OnResolveListener() {
												@Override
												public void success(
														String success) {
													// The page advances before parsing, so a response
													// that fails to parse still moves on to the next
													// page.
													page++;
													try {
														JSONArray jsonArray = new JSONObject(
																success)
																.getJSONArray("list");
														// "count" is the total number of items; turn it into pages of 10
														totalPage = new JSONObject(
																success)
																.getInt("count");
														// Rounds up: a count of 25 gives 25 % 10 = 5, so 25
														// / 10 + 1 = 3 pages; a count of 30 gives exactly 3;
														// a count of 0 gives 0, which blocks further loads
														// until a reset.
														totalPage = (totalPage % 10) == 0 ? totalPage / 10
																: totalPage / 10 + 1;

														int length = jsonArray
																.length();
														for (int i = 0; i < length; i++)
															companyEntities
																	.add(new CompanyEntity(
																			jsonArray.getJSONObject(i)));
														// The empty-state switch is decided only on the
														// first page; later pages leave the visibility as it
														// is.
														if (companyEntities.size() > 0 && page == 1) {
															mFindCompanyNullLayout
																	.setVisibility(View.GONE);
															mFindCompanyList
																	.setVisibility(View.VISIBLE);
														} else if (companyEntities
																.size() == 0 && page == 1) {
															mFindCompanyNullLayout
																	.setVisibility(View.VISIBLE);
															mFindCompanyList
																	.setVisibility(View.GONE);
														}

													} catch (JSONException e) {
													}
												}

												@Override
												public void failed(String msg) {
												}

												@Override
												public void error(String msg) {

												}
											});
								}

								@Override
								public void onFailure(Exception exception) {
									// If the helper reports the connection as working, refreshPage
									// reloads from the first page and defers the reload when
									// isLoading is still set.
									ResolveHelper.onResolveConnect(EKZClient.URL.GET_COMPANY_LIST, exception.toString(), new OnConnectListener() {
										@Override
										public void connect() {
											Log.v("==LoginManager==","connect success");
											refreshPage();
										}

										@Override
										public void error(String msg) {
											ResolveHelper.onFailed("请检查网络是否正常哦@_@");
										}
									});
								}

								@Override
								public void onFinish() {
									// Items were added without notifying the adapter, so the
									// notify here makes them appear; the deferred refresh runs
									// only after isLoading is cleared, so it is not blocked again.
									isLoading = false;
									mRefreshLayout.finishRefreshing();
									adapter.notifyDataSetChanged();
									if (!isShow)
										loadingView.setVisibility(View.GONE);
									if (refreshPending) {
										refreshPending = false;
										refreshPage();
									}
								}
							});
		}
	}

	private void refreshPage() {
		// While a request is in flight, the reload from page 0 is deferred until that request
		// finishes.
		if (isLoading) {
			refreshPending = true;
			return;
		}
		// Resetting to page 0 makes loadCompanyList clear the current list before fetching.
		page = 0;
		totalPage = 1;
		loadCompanyList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the refresh animation as the screen is destroyed.
		mRefreshLayout.finishRefreshing();
	}
}
