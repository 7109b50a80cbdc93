/*
 * Presents a list of three job types and hands the tapped type's code and label to an
 * OnTypeChangeListener, then closes. onCreate fills the datas list, and both the adapter and the
 * click handler read it by position, so a row's position always maps to the Type at that index.
 * When isSmall is false the back key is swallowed and a message is shown instead, so the user has
 * to pick a type.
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
import android.widget.ListView;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import java.util.ArrayList;
import java.util.List;

import org.ralnolin.utils.UEAdapter;
import org.ralnolin.utils.UEUnit;

public class ChangeTypeDialog extends Dialog {

	private OnTypeChangeListener mListener;
	/**
	 * True lets the back key behave as usual; false blocks it (see onKeyDown).
	 */
	private boolean isSmall = true;
	private ListView mListView;
	/**
	 * One LayoutParams instance shared by every row view; it is built in onCreate before the
	 * adapter is attached, so it exists before getView first runs.
	 */
	private AbsListView.LayoutParams params;
	private List<Type> datas = new ArrayList<Type>();

	public ChangeTypeDialog(Context context, boolean isSmall,
			OnTypeChangeListener mListener) {
		super(context, R.style.HelperDialogTheme);
		this.isSmall = isSmall;
		this.mListener = mListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touching outside does not cancel; only a pick, or back when isSmall is true, closes the
		// dialog.
		this.setCanceledOnTouchOutside(false);
		this.setContentView(R.layout.dialog_change_city);
		((TextView) this.findViewById(R.id.changeDiaglogTitle))
				.setText("请选择意向工作类型");
		params =  new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				UEUnit.getInstance(getContext()).translatePX(60));
		// List order fixes the row order, e.g. tapping row 1 gives datas.get(1), code 2 with label
		// "兼职".
		datas.add(new Type(1,"全职"));
		datas.add(new Type(2,"兼职"));
		datas.add(new Type(3,"小时工"));
		mListView = (ListView) findViewById(R.id.cityView);
		mListView.setAdapter(new TypeAdapter(datas));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With no listener a tap does nothing and the dialog stays open.
				if (mListener != null) {
					Type type =	datas.get(position);
					mListener.onTypeChanged(type.code, type.name);
					ChangeTypeDialog.this.dismiss();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true, so a swallowed back press is reported as handled.
		boolean bool = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!isSmall) {
				ResolveHelper.onError("我们将依据你选择的类型推荐工作！");
			} else {
				bool = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			bool = super.onKeyDown(keyCode, event);
			break;
		}
		return bool;
	}

	public interface OnTypeChangeListener {
		public void onTypeChanged(int code,String name);
	}
	
	//职位类型
	class TypeAdapter extends UEAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView mTextView;
			// A new TextView is created and styled only when there is no view to reuse; the text
			// is set on every call because a reused view may still show another row.
			if (convertView == null) {
				mTextView = new TextView(getContext());
				mTextView.setLayoutParams(params);
				mTextView.setGravity(Gravity.CENTER);
				mTextView.setTextColor(0xFF636363);
				mTextView.setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 14);
				convertView = mTextView;
			} else {
				mTextView = (TextView) convertView;
			}
			mTextView.setText(((Type)getItem(position)).name);
			return convertView;
		}

		public TypeAdapter(List<?> datas) {
			super(datas);
		}
	}

	class Type {
		public int code;
		public String name;
		
		public Type(int code , String name) {
			this.code = code;
			this.name = name;
		}
	}
}
