package com.prinelia.kuaizhi.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.utils.Unit;

/**
 * Confirm dialog: a title, then the cancel button (shown only after setCancelButton) and the
 * action button side by side. The action button does not close the dialog; its listener calls
 * dismiss when it is done. The cancel button closes it, then runs its listener if one was given.
 * Touching outside closes it unless the caller turns that off.
 */
public class AlertDialog extends Dialog {

    private TextView mTitleText;
    private TextView mCancelButton;
    private TextView mActionButton;

    public AlertDialog(Context context) {
        super(context, R.style.HelperDialogTheme);
        setCanceledOnTouchOutside(true);

        LinearLayout mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(0xFFFFFFFF);

        mTitleText = new TextView(context);
        int padding = Unit.dp2px(context, 20);
        mTitleText.setPadding(padding, padding, padding, padding);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setTextColor(context.getResources().getColor(R.color.Grey_800));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mRootLayout.addView(mTitleText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View mLine = new View(context);
        mLine.setBackgroundColor(0xFFDDDDDD);
        mRootLayout.addView(mLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout mButtonLayout = new LinearLayout(context);
        mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        mCancelButton = createButton(context, context.getResources().getColor(R.color.Grey_600));
        mCancelButton.setVisibility(View.GONE);
        mActionButton = createButton(context, context.getResources().getColor(R.color.DEFAULT_THEME));
        mButtonLayout.addView(mCancelButton, new LinearLayout.LayoutParams(0, Unit.dp2px(context, 48), 1));
        mButtonLayout.addView(mActionButton, new LinearLayout.LayoutParams(0, Unit.dp2px(context, 48), 1));
        mRootLayout.addView(mButtonLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(mRootLayout, new ViewGroup.LayoutParams(Unit.dp2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView createButton(Context context, int color) {
        TextView mButton = new TextView(context);
        mButton.setGravity(Gravity.CENTER);
        mButton.setTextColor(color);
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return mButton;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence), so a String argument sets the dialog's own title
     * text, not the window title.
     */
    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    public AlertDialog setActionTitleColor(int color) {
        mActionButton.setTextColor(color);
        return this;
    }

    public AlertDialog setActionButton(String text, View.OnClickListener listener) {
        mActionButton.setText(text);
        mActionButton.setOnClickListener(listener);
        return this;
    }

    public AlertDialog setCancelButton(String text) {
        return setCancelButton(text, null);
    }

    public AlertDialog setCancelButton(String text, final View.OnClickListener listener) {
        mCancelButton.setText(text);
        mCancelButton.setVisibility(View.VISIBLE);
        mCancelButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }
}
