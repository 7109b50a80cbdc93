/*
 * Lists a caller's Vector of gender strings in the city-dialog layout under its own title. A tap
 * reports the position and the string through OnChangeGenderListener and closes the dialog.
 * setTitle lets a caller replace the title text after creation.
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

public class GenderDialog extends Dialog {

    private boolean isSmall = true;
    private Vector<String> genders;
    private TextView changeDialogTitle;

    private AbsListView.LayoutParams params;

    private OnChangeGenderListener mListener;

    public GenderDialog(Context context, Vector<String> genders, boolean isSmall, OnChangeGenderListener listener) {
        super(context, R.style.HelperDialogTheme);
        this.isSmall = isSmall;
        this.mListener = listener;
        // Kept by reference; positions in the list map one-to-one onto this Vector.
        this.genders = genders;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isSmall only decides whether an outside tap closes the dialog.
        setCanceledOnTouchOutside(isSmall);
        setContentView(R.layout.dialog_change_city);

        params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                Unit.dp2px(getContext(), 60));
        changeDialogTitle = (TextView) findViewById(R.id.changeDiaglogTitle);
        changeDialogTitle.setText("请选择性别");

        showDatas();
    }

    ListView mListView;

    private void showDatas() {
        mListView = (ListView) findViewById(R.id.cityView);
        mListView.setAdapter(new CountryAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // pos is the row index. For example, with genders of two entries, tapping the
                // first reports 0 and genders.get(0).
                mListener.OnChangeGender(i, genders.get(i));
                dismiss();
            }
        });
    }

    /**
     * changeDialogTitle is looked up in onCreate, so this works only once the dialog has been
     * created, e.g. after show(). Because the parameter type is String, a String argument selects
     * this overload over Dialog's setTitle(CharSequence), so it sets the layout's title text
     * rather than the window title.
     */
    public void setTitle(String str) {
        changeDialogTitle.setText(str);
    }

    class CountryAdapter extends BaseAdapter {

        public CountryAdapter() {
        }

        /**
         * Reads genders on each call, so the row count follows the caller's Vector.
         */
        @Override
        public int getCount() {
            return genders.size();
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
            String gender = genders.get(i);
            mTextView.setText(gender);
            return view;
        }
    }


    /**
     * Receives the tapped row's position and its gender string.
     */
    public interface OnChangeGenderListener {
        void OnChangeGender(int pos, String gender);
    }


}
