package com.prinelia.kuaizhi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.utils.Unit;

import java.util.Vector;

/**
 * Sheet at the bottom of the screen: the added items, then a "取消" row. Tapping an item closes
 * the sheet and reports the item's index (0 for the first item added).
 */
public class ActionSheetDialog extends Dialog {

    private Vector<SheetItem> sheetItems = new Vector<>();

    public ActionSheetDialog(Context context) {
        super(context, R.style.HelperDialogTheme);
    }

    public ActionSheetDialog addSheetItem(String name, ActionSheetColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(name, color, listener));
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);

        LinearLayout mSheetLayout = new LinearLayout(getContext());
        mSheetLayout.setOrientation(LinearLayout.VERTICAL);
        mSheetLayout.setBackgroundColor(0xFFEEEEEE);
        for (int i = 0; i < sheetItems.size(); i++) {
            final int which = i;
            final SheetItem item = sheetItems.get(i);
            TextView mItemText = createRow(item.name, item.color.getColor());
            mItemText.setOnClickListener(v -> {
                dismiss();
                if (item.listener != null) {
                    item.listener.onClick(which);
                }
            });
            // a 1px grey line between items
            addRow(mSheetLayout, mItemText, i == 0 ? 0 : 1);
        }
        TextView mCancelText = createRow("取消", getContext().getResources().getColor(R.color.Grey_800));
        mCancelText.setOnClickListener(v -> dismiss());
        addRow(mSheetLayout, mCancelText, Unit.dp2px(getContext(), 8));
        setContentView(mSheetLayout);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView createRow(String text, int color) {
        TextView mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setBackgroundColor(0xFFFFFFFF);
        mTextView.setTextColor(color);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextView.setText(text);
        return mTextView;
    }

    /**
     * marginTop (px) shows the grey background above the row.
     */
    private void addRow(LinearLayout parent, TextView row, int marginTop) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Unit.dp2px(getContext(), 48));
        params.topMargin = marginTop;
        parent.addView(row, params);
    }

    private static class SheetItem {
        String name;
        ActionSheetColor color;
        OnSheetItemClickListener listener;

        SheetItem(String name, ActionSheetColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public enum ActionSheetColor {
        RED(0xFFF44336);

        private final int color;

        ActionSheetColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
