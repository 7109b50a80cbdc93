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

/**
 * Single-choice list of caller-supplied code/value pairs under a title. It reports the tapped
 * pair's code and value, then closes.
 */
public class SimpleDialog extends Dialog {

    private boolean isSmall = true;
    private String title;
    private Vector<SimpleValue> datas;
    private TextView changeDialogTitle;

    private AbsListView.LayoutParams params;

    private OnSimpleChangeListener mListener;

    public SimpleDialog(Context context, String title, Vector<SimpleValue> datas, boolean isSmall, OnSimpleChangeListener listener) {
        super(context, R.style.HelperDialogTheme);
        // isSmall only controls closing on outside touch, as in CheckDialog.
        this.isSmall = isSmall;
        this.title = title;
        this.mListener = listener;
        this.datas = datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(isSmall);
        // Reuses the city picker layout, so the title and list come from the same ids.
        setContentView(R.layout.dialog_change_city);

        params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                Unit.dp2px(getContext(), 60));
        changeDialogTitle = (TextView) findViewById(R.id.changeDiaglogTitle);
        changeDialogTitle.setText(title);

        showDatas();
    }

    ListView mListView;

    private void showDatas() {
        mListView = (ListView) findViewById(R.id.cityView);
        mListView.setAdapter(new SimpleAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mListener.onSimpleChanged(datas.get(i).code, datas.get(i).value);
                dismiss();
            }
        });
    }


    class SimpleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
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
            mTextView.setText(datas.get(i).value);
            return view;
        }
    }

    /**
     * One entry: code is what the caller acts on, value is the text shown.
     */
    public static class SimpleValue {
        public String code;
        public String value;

        public SimpleValue(String code, String value) {
            this.code = code;
            this.value = value;
        }
    }

    public interface OnSimpleChangeListener {
        void onSimpleChanged(String code, String value);
    }


}
