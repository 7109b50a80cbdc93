/*
 * A single-choice dialog that lists caller-given strings in the city-dialog layout under its own
 * title. A tap passes the row index and its string to OnChangeCheckListener, then closes the
 * dialog. The listener is called without a null check, so it must be non-null.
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

import io.simi.utils.Unit;

import java.util.Vector;

public class CheckDialog extends Dialog {

    private boolean isSmall = true;
    /**
     * Shared by reference with the adapter and the click handler, so row i always shows and
     * reports datas.get(i).
     */
    private Vector<String> datas;
    private TextView changeDialogTitle;

    private AbsListView.LayoutParams params;

    private OnChangeCheckListener mListener;

    public CheckDialog(Context context, Vector<String> datas, boolean isSmall, OnChangeCheckListener listener) {
        super(context, R.style.HelperDialogTheme);
        this.isSmall = isSmall;
        this.mListener = listener;
        this.datas = datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only outside-tap closing depends on isSmall; the back key keeps Dialog's default
        // behaviour.
        setCanceledOnTouchOutside(isSmall);
        setContentView(R.layout.dialog_change_city);

        params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                Unit.dp2px(getContext(), 60));
        changeDialogTitle = (TextView) findViewById(R.id.changeDiaglogTitle);
        changeDialogTitle.setText("请选择条件");

        showDatas();
    }

    ListView mListView;

    private void showDatas() {
        mListView = (ListView) findViewById(R.id.cityView);
        mListView.setAdapter(new CountryAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The value passed as type is simply the row position, so a caller that gives
                // positions a meaning must order datas to match. For example, tapping the second
                // row reports 1 and datas.get(1).
                mListener.OnChangeCheck(i, datas.get(i));
                dismiss();
            }
        });
    }


    /**
     * Rows are built in code as centred TextViews sized by params, which onCreate sets before
     * showDatas attaches this adapter.
     */
    class CountryAdapter extends BaseAdapter {

        public CountryAdapter() {
        }

        @Override
        public int getCount() {
            return datas.size();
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
            String gender = datas.get(i);
            mTextView.setText(gender);
            return view;
        }
    }


    /**
     * Receives the tapped position and the string shown at it.
     */
    public interface OnChangeCheckListener {
        void OnChangeCheck(int type, String datas);
    }


}
