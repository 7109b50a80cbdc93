/*
 * Fetches the list of open cities from the server when created, lists them by name, and on a tap
 * sends the chosen city's id and name to the user-update endpoint. Only after that reply resolves
 * as a success does it tell the OnCityChangeListener and close. The fetched cities live in datas,
 * which CityAdapter reads directly, so the list is wired up only once the fetch has filled it. A
 * failed request, or a failed or erroneous response, closes the dialog; isSmall decides how
 * outside taps and the back key behave.
 */
package com.prinelia.kuaizhi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.utils.Unit;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *选择意向工作地点Dialog
 */
public class ChangeCityDialog extends Dialog {

    /**
     * When isSmall is true, outside taps and back close the dialog. When false, back only shows a
     * hint, and within this class the dialog is dismissed only after the server accepts a city or
     * when the city list can't be had.
     */
    private boolean isSmall = true;
    /**
     * Filled only by initDatas and shared by reference with CityAdapter, so index i in the list is
     * index i here.
     */
    private Vector<City> datas = new Vector<City>();

    /**
     * Row size shared by every city row: full width and 60dp high, converted to pixels in
     * onCreate.
     */
    private AbsListView.LayoutParams params;

    private OnCityChangeListener mListener;

    public ChangeCityDialog(Context context, boolean isSmall, OnCityChangeListener listener) {
        super(context, R.style.HelperDialogTheme);
        this.isSmall = isSmall;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(isSmall);
        setContentView(R.layout.dialog_change_city);

        params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                Unit.dp2px(getContext(), 60));

        // The fetch is asynchronous. showDatas attaches the adapter later, from the success
        // callback, so until then the layout shows no list.
        initDatas();
    }

    ListView mListView;

    /**
     * Runs once the city list has been parsed. It attaches the adapter over datas and, on a tap,
     * sends the update request for the tapped city.
     */
    private void showDatas() {
        mListView = (ListView) findViewById(R.id.cityView);
        mListView.setAdapter(new CityAdapter(datas));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no listener, a tap does nothing: no request is sent and the dialog stays
                // open.
                if (mListener != null) {
                    // Captured as final so the asynchronous callbacks below report the city that
                    // was tapped for this request.
                    final City city = datas.get(i);
                    HttpParams params = new HttpParams();
                    params.put("cityId", city.code);
                    params.put("cityName", city.name);
                    // Sends a PUT to the user-update URL with cityId and cityName. The dialog
                    // stays open while it runs, and it also stays open if the update is rejected
                    // or the network fails.
                    EKZClient.newTask(HTTP.PUT, EKZClient.URL.UPDATE_USER, params, new OnHttpResponseListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            ResolveHelper.onResolve(s, new OnResolveListener() {
                                @Override
                                public void success(String s) {
                                    // The listener hears of the change only after the server
                                    // accepts it, and before the dialog is dismissed.
                                    mListener.onCityChanged(city.code, city.name);
                                    dismiss();
                                }

                                @Override
                                public void failed(String s) {

                                }

                                @Override
                                public void error(String s) {

                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ResolveHelper.onError("请检查网络连接！");
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the open-city list with no parameters. The resolved body must be a JSON object
     * whose "list" array holds objects with codeValue and codeName strings.
     */
    private void initDatas() {
        EKZClient.newTask(HTTP.GET, EKZClient.URL.OPEN_CITIES, null, new OnHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String s) {
                ResolveHelper.onResolve(s, new OnResolveListener() {
                    @Override
                    public void success(String s) {
                        try {
                            JSONObject object2 = new JSONObject(s);
                            JSONArray array = object2.getJSONArray("list");
                            int size = array.length();
                            // Cleared just before refilling, so a repeated successful fetch
                            // replaces the cities rather than appending duplicates.
                            datas.clear();
                            for (int i = 0; i < size; i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Each entry becomes City(code, name). codeValue is the id later
                                // sent as cityId; codeName is the label shown and sent as
                                // cityName.
                                datas.add(new City(object.getString("codeValue"),
                                        object.getString("codeName")));
                            }
                            // Reached only after the whole array has been parsed into datas.
                            showDatas();
                        } catch (JSONException e) {

                        }
                    }

                    // onResolve has shown the server's message. With no list to pick from, the
                    // dialog closes.
                    @Override
                    public void failed(String s) {
                        dismiss();
                    }

                    @Override
                    public void error(String s) {
                        dismiss();
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure shows a fixed network message and closes the dialog, since
                // there are no cities to pick.
                ResolveHelper.onError("请检查网络连接！");
                dismiss();
            }
        });
    }

    /**
     * Returning true for back when isSmall is false consumes the key, so Dialog's own handling
     * never sees it. Every other key, and back when isSmall is true, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!isSmall) {
                    ResolveHelper.onError("我们将依据你选择的城市推荐工作！");
                    r = true;
                } else {
                    r = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                r = super.onKeyDown(keyCode, event);
                break;
        }
        return r;
    }

    /**
     * A city as parsed from the server. The constructor takes the code first, then the name.
     */
    class City {

        public String name;
        public String code;

        public City(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    /**
     * Builds centred TextViews in code rather than inflating a layout. A recycled view can be cast
     * back to TextView because this adapter only ever creates TextViews.
     */
    class CityAdapter extends BaseAdapter {

        private Vector<City> cities = new Vector<City>();

        public CityAdapter(Vector<City> datas) {
            cities = datas;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int i) {
            return cities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            TextView mTextView;
            if (null == view) {
                mTextView = new TextView(getContext());
                // Every row uses the shared 60dp-high params, a fixed text color and 14sp text.
                mTextView.setLayoutParams(params);
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setTextColor(0xFF636363);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                view = mTextView;
            } else {
                mTextView = (TextView) view;
            }

            mTextView.setText(cities.get(i).name);
            return view;
        }
    }

    /**
     * Receives the chosen id and display name. ChangeCountryDialog reuses it to report a county.
     */
    public interface OnCityChangeListener {
        void onCityChanged(String cityCode, String cityName);
    }
}
