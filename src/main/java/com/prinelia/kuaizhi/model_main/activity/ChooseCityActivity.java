/*
 * Lets the user pick a city from a grid and saves it as the app's current city. onCreate shows the
 * saved city name, attaches CityAdapter to the grid and asks the presenter for the open-city list.
 * The presenter answers through getOpenCityListComplete, which refills mData. Tapping a city
 * writes it to shared preferences and asks the presenter to refresh the member.
 * refreshMemberComplete then returns UPDATE_CITY to the caller and closes the screen.
 */
package com.prinelia.kuaizhi.model_main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.presenter.ChooseCityPresenter;
import com.prinelia.kuaizhi.model_main.view.IChooseCityView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.log.Logger;

import io.simi.listener.OnClickSafeListener;

import java.util.Vector;

public class ChooseCityActivity extends BaseActivity
        implements IChooseCityView
{
    protected ChooseCityPresenter mPresenter;

    protected TextView mTextCurrentCity;
    protected GridView mGridChooseCity;

    /**
     * Backing list for the grid, read by the adapter by position and cleared and refilled on each
     * successful load.
     */
    protected Vector<City> mData = new Vector<>();
    protected CityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        setTitle("选择城市");
        mPresenter = new ChooseCityPresenter(this);

        mAdapter = new CityAdapter();

        mTextCurrentCity = findViewById(R.id.chooseCityName);
        mGridChooseCity = findViewById(R.id.chooseCityGrid);

        mTextCurrentCity.setText(MainActivity.getSharePreferences().getCityName());
        mGridChooseCity.setAdapter(mAdapter);

        // The grid stays empty until getOpenCityListComplete fills mData.
        mPresenter.getOpenCityList();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Reloads the list when the activity receives a new intent, so reopening it shows the
        // current open cities.
        mPresenter.getOpenCityList();
    }

    class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A recycled view already carries its Holder in the tag, so inflating and looking up
            // the button happen once per view.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseCityActivity.this).inflate(R.layout.item_chips_area, parent, false);
                holder = new Holder();
                holder.itemChipsAreaText = convertView.findViewById(R.id.itemChipsAreaText);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.itemChipsAreaText.setText(mData.get(position).name);

            // The listener is set again on every bind, so a recycled button acts on its current
            // position and not the one it was first bound to.
            holder.itemChipsAreaText.setOnClickListener(new OnClickSafeListener() {
                @Override
                public void onClickSafe(View view) {
                    City city = mData.get(position);

                    MainActivity.getSharePreferences().setCityId(city.code);
                    MainActivity.getSharePreferences().setCityName(city.name);
                    // Choosing a city resets the country selection to code "-1" with the name
                    // "全部", so a country from the previous city is not kept.
                    MainActivity.getSharePreferences().setCountryCode("-1");
                    MainActivity.getSharePreferences().setCountryName("全部");

                    // The screen stays open until refreshMemberComplete is called.
                    mPresenter.refreshMember();
                }
            });

            return convertView;
        }

        class Holder {
            Button itemChipsAreaText;
        }
    }

    @Override
    public void getOpenCityListComplete(DataResult result)
    {
        // Status 0 is the only success case; any other status keeps the old list and shows a
        // load-error toast.
        if (result.status == 0)
        {
            mData.clear();
            for (DataItem item : result.items.getItems()) {
                // Each item's codeValue becomes the stored city id and its codeName the shown
                // label.
                mData.add(new City(item.getString("codeValue"), item.getString("codeName")));
            }
            mAdapter.notifyDataSetChanged();
        }
        else
            toast(getStrings(R.string.common_data_action_load_error));
    }

    @Override
    public void refreshMemberComplete(String result)
    {
        Logger.e("refreshMemberComplete");
        toast(result);
        // The result code MainActivity.UPDATE_CITY tells the caller that the city changed.
        setResult(MainActivity.UPDATE_CITY, new Intent(this, MainActivity.class));
        finish();
    }

    class City
    {
        public String code;
        public String name;
        public City(String code, String name)
        {
            this.code = code;
            this.name = name;
        }
    }
}
