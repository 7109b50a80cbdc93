/*
 * Shows the current city name passed in the intent and fills a grid of buttons with the open
 * cities fetched from the server. `initDatas` and `CityAdapter` share the `datas` list: each
 * successful load refills it, then notifies the adapter. Tapping a city sends its code and name to
 * `UPDATE_USER`. Only when the server accepts them does the activity return them to its caller
 * with result code 15000 and finish.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnClickSafeListener;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityActivity extends BaseActivity {
	private TextView chooseCityName;
	private GridView chooseCityGrid;
	
	private String cityName;
	
	/**
	 * Backs the adapter; it is cleared and refilled only in `initDatas`.
	 */
	private Vector<City> datas = new Vector<ChooseCityActivity.City>();
	private CityAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		setTitle("快职");
		cityName = getIntent().getStringExtra("cityName");
		chooseCityName = (TextView) findViewById(R.id.chooseCityName);
		chooseCityGrid = (GridView) findViewById(R.id.chooseCityGrid);
		
		chooseCityName.setText(cityName);
		
		adapter = new CityAdapter();
		chooseCityGrid.setAdapter(adapter);
		
		// The adapter is attached before the data arrive, so the grid starts empty and fills on
		// `notifyDataSetChanged`.
		initDatas();
	}
	
	private void initDatas() {
		EKZClient.newTask(HTTP.GET, EKZClient.URL.OPEN_CITIES, null, new OnHttpResponseListener() {
			
			@Override
			public void onSuccess(String reslut) {
				ResolveHelper.onResolve(reslut, new OnResolveListener() {
					
					@Override
					public void success(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// The response must be an object with a "list" array whose items carry
							// "codeValue" (becoming `code`) and "codeName" (becoming the shown
							// `name`).
							JSONArray array = jsonObject.getJSONArray("list");
							// The list is cleared only after "list" has been read, so a response
							// without that array throws first and the old cities stay.
							datas.clear();
							int length = array.length();
							for (int i = 0; i < length; i++) {
								JSONObject object = array.getJSONObject(i);
								datas.add(new City(object.getString("codeValue"),object.getString("codeName")));
							}
							
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							// Parse errors are only logged; the grid keeps whatever it already
							// showed.
							Log.e("==ChooseCityActivity==", e.toString());
						}
					}
					
					@Override
					public void failed(String message) {
					}
					
					@Override
					public void error(String message) {
					}
				});
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(Exception error) {
				// A transport failure shows a network message, and the list is not requested
				// again.
				ResolveHelper.onError("请检查网络连接！");
			}
		});
	}
	
	/**
	 * `code` is sent as `cityId` and returned as `cityCode`; `name` is sent as `cityName` and
	 * shown on the button.
	 */
	class City {
		public String code;
		public String name;
		public City(String code,String name) {
			this.code = code;
			this.name = name;
		}
	}
	
	class CityAdapter extends BaseAdapter {
		public CityAdapter() {

		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0; items are located by position alone.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Only new views are inflated; a recycled view reuses the button stored in its
			// `Holder` tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChooseCityActivity.this).inflate(R.layout.item_chips_area,parent, false);
				holder = new Holder();
				
				holder.itemChipsAreaText = (Button) convertView.findViewById(R.id.itemChipsAreaText);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			holder.itemChipsAreaText.setText(datas.get(position).name);
			// A fresh listener is attached on every bind, so a recycled button always acts on the
			// city at its current position.
			holder.itemChipsAreaText.setOnClickListener(new OnClickSafeListener() {
				
				@Override
				public void onClickSafe(View v) {
					// `position` is read again at tap time, so the request uses whatever entry
					// `datas` holds then.
					final City city = datas.get(position);
					HttpParams params = new HttpParams();
					params.put("cityId", city.code);
					params.put("cityName", city.name);
					
					EKZClient.newTask(HTTP.PUT, EKZClient.URL.UPDATE_USER, params, new OnHttpResponseListener() {
						
						@Override
						public void onStart() {
						}
						
						@Override
						public void onSuccess(String reslut) {
							ResolveHelper.onResolve(reslut, new OnResolveListener() {
								
								@Override
								public void success(String response) {
									Intent intent = new Intent(ChooseCityActivity.this, MainActivity.class);
									intent.putExtra("cityCode", city.code);
									intent.putExtra("cityName", city.name);
									// `setResult` does not launch `MainActivity`; the caller
									// receives code 15000 with the `cityCode` and `cityName`
									// extras.
									ChooseCityActivity.this.setResult(15000, intent);
									ChooseCityActivity.this.finish();
								}
								
								@Override
								public void failed(String message) {
								}
								
								@Override
								public void error(String message) {
								}
							});
						}
						
						@Override
						public void onFinish() {
						}
						
						@Override
						public void onFailure(Exception error) {
							// A failed update leaves the activity open, so the user can tap
							// another city.
							ResolveHelper.onResolveConnect(EKZClient.URL.UPDATE_USER,error.toString(),
									new OnConnectListener() {
								
								@Override
								public void connect() {
									Log.v("==LoginManager==", "connect success");
								}
								
								@Override 
								public void error(String e) {
									ResolveHelper.onFailed("请检查网络是否正常哦@_@");
								}
							});
						}
					});
				}
			});
			
			return convertView;
		}

		class Holder {
			Button itemChipsAreaText;
		}
	}
}
