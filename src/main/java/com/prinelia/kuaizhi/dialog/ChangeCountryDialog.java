/*
 * Shows the zone names from a caller-supplied Vector of CountyEntity in the city-dialog layout
 * under its own title. On a tap it reports that entry's id as a string, plus its zone name,
 * through ChangeCityDialog's OnCityChangeListener, then closes. It makes no network call, so the
 * list is ready as soon as onCreate runs.
 */
package com.prinelia.kuaizhi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.CountyEntity;

import io.simi.utils.Unit;

import java.util.Vector;

public class ChangeCountryDialog extends Dialog {

    private boolean isSmall = true;
    /**
     * Held by reference; the adapter and the click handler read it directly. It must be non-null,
     * and its size must not change while the dialog is shown.
     */
    private Vector<CountyEntity> mCountyEntities;
    private TextView changeDialogTitle;

    private AbsListView.LayoutParams params;

    private ChangeCityDialog.OnCityChangeListener mListener;

    public ChangeCountryDialog(Context context, Vector<CountyEntity> countyEntities, boolean isSmall, ChangeCityDialog.OnCityChangeListener listener) {
        super(context, R.style.HelperDialogTheme);
        this.isSmall = isSmall;
        this.mListener = listener;
        this.mCountyEntities = countyEntities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isSmall here only controls closing on an outside tap. With no onKeyDown override, back
        // keeps Dialog's default behaviour.
        setCanceledOnTouchOutside(isSmall);
        setContentView(R.layout.dialog_change_city);

        params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                Unit.dp2px(getContext(), 60));
        changeDialogTitle = (TextView) findViewById(R.id.changeDiaglogTitle);
        // The shared layout's title is replaced with this dialog's own prompt.
        changeDialogTitle.setText("请选择意向区县");

        showDatas();
    }

    ListView mListView;

    private void showDatas() {
        mListView = (ListView) findViewById(R.id.cityView);
        mListView.setAdapter(new CountryAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // String.valueOf fits the numeric id into the listener's (code, name) pair, e.g.
                // id 12 is reported as "12". The listener is called without a null check, so one
                // must be supplied.
                mListener.onCityChanged(String.valueOf(mCountyEntities.get(i).getId()), mCountyEntities.get(i).getZoneName());
                dismiss();
            }
        });
    }

    /**
     * In-code TextView rows like those in ChangeCityDialog's CityAdapter, reading mCountyEntities
     * directly instead of holding their own reference.
     */
    class CountryAdapter extends BaseAdapter {

        public CountryAdapter() {
        }

        @Override
        public int getCount() {
            return mCountyEntities.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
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
                mTextView.setLayoutParams(params);
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setTextColor(0xFF636363);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                view = mTextView;
            } else {
                mTextView = (TextView) view;
            }
            CountyEntity countyEntity = mCountyEntities.get(i);
            mTextView.setText(countyEntity.getZoneName());
            return view;
        }
    }
}
