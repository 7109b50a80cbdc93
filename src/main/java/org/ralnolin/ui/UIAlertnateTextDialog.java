/*
 * Dialog with a title, one single-line input and cancel and confirm buttons, all built in code
 * without a layout file. The views use framework ids such as android.R.id.title and
 * android.R.id.edit. Confirming trims the input, passes it to the listener and closes the dialog,
 * unless empty input is disallowed and the text is empty; then a toast is shown and the dialog
 * stays open.
 */
package org.ralnolin.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import org.ralnolin.utils.UEUnit;

/**
 * 输入对话框：标题、一个输入框、取消和确定；确定时把输入交给监听并关闭。
 * 不允许空内容时（setAllowNull(false)），空输入不会提交。
 */
public class UIAlertnateTextDialog extends Dialog {

    private final LinearLayout mRootLayout;
    private final TextView mTitleText;
    private final EditText mContentText;
    private boolean mAllowNull = true;

    public UIAlertnateTextDialog(Context context, final onInputCompletedListener listener) {
        // Uses the app's HelperDialogTheme style.
        super(context, R.style.HelperDialogTheme);
        UEUnit unit = UEUnit.getInstance(context);
        // Padding of 16dp on all four sides, converted through UEUnit.
        int padding = unit.translatePX(16);
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(0xFFFFFFFF);
        mRootLayout.setPadding(padding, padding, padding, padding);

        mTitleText = new TextView(context);
        mTitleText.setId(android.R.id.title);
        mTitleText.setTextColor(0xFF424242);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Hidden until setTitle gets non-empty text.
        mTitleText.setVisibility(View.GONE);
        mRootLayout.addView(mTitleText);

        mContentText = new EditText(context);
        mContentText.setId(android.R.id.edit);
        mContentText.setSingleLine(true);
        // The input fills the dialog's width.
        mRootLayout.addView(mContentText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener.
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setId(android.R.id.button1);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty.
                CharSequence text = mContentText.getText().toString().trim();
                // mAllowNull starts true, so empty input is accepted unless setAllowNull(false)
                // was called.
                if (!mAllowNull && TextUtils.isEmpty(text)) {
                    UIToast.show(getContext(), "内容不能为空");
                    // The dialog stays open so the user can correct the input.
                    return;
                }
                // The listener runs before dismiss and gets the trimmed text.
                listener.onInputCompleted(text);
                dismiss();
            }
        });
        // Equal weights with zero width give each button half of the row.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mRootLayout.addView(buttons);
        // The content is 280dp wide, and its height wraps its content.
        setContentView(mRootLayout, new ViewGroup.LayoutParams(unit.translatePX(280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
        // Null or empty titles hide the row again.
        mTitleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mRootLayout.setBackgroundColor(color);
    }

    public void setContentHint(String hint) {
        mContentText.setHint(hint);
    }

    public void setAllowNull(boolean allowNull) {
        mAllowNull = allowNull;
    }

    public interface onInputCompletedListener {
        void onInputCompleted(CharSequence text);
    }
}
