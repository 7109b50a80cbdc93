/*
 * Dialog for adding or editing a bank card. A spinner lists the banks passed in, and the number
 * field groups digits in fours while the user types. submit validates the number and the holder
 * name, then sends them with the chosen bank's type and name through SettingModel.addBanks. Each
 * banks entry is a String array: element 0 is the type code sent to the server and element 1 the
 * display name. On a success callback the host CoinActivity receives the account, the server
 * message is toasted and the dialog closes.
 */
package com.prinelia.kuaizhi.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.kuaizhi.model_user.activity.CoinActivity;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.util.DeviceUtil;

import io.simi.utils.StringUtils;

import java.util.Vector;

public class BankDialog extends Dialog implements OnClickListener {

    private Vector<String[]> banks = new Vector<>();
    private long id = -1;
    /**
     * The selected bank entry. It starts as the first entry so submit has a value even if the
     * spinner listener never fires.
     */
    private String[] bank;
    protected EditText dialogBankNumber;
    protected EditText dialogBankName;
    protected Spinner dialogBankSpinner;
    protected Button dialogBankCancel;
    protected Button dialogBankSubmit;
    protected CoinActivity mActivity;
    protected Context context;

    public BankDialog(Context context, Vector<String[]> banks, long id) {
        super(context, R.style.HelperDialogTheme);
        // The context must be a CoinActivity or this cast throws; submit reports the account back
        // to it.
        mActivity = (CoinActivity) context;
        this.context = context;
        this.id = id;
        this.banks = banks;
        // Reading the first entry requires banks to be non-empty; an empty Vector throws here.
        this.bank = banks.get(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bank);

        dialogBankNumber = (EditText) findViewById(R.id.dialogBankNumber);
        dialogBankName = (EditText) findViewById(R.id.dialogBankName);
        dialogBankCancel = (Button) findViewById(R.id.dialogBankCancle);
        dialogBankSubmit = (Button) findViewById(R.id.dialogBankSubmit);
        dialogBankSpinner = (Spinner) findViewById(R.id.dialogBankType);

        BankAdapter adapterBank = new BankAdapter(banks);
        dialogBankSpinner.setAdapter(adapterBank);
        dialogBankSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same Vector the adapter displays, so the chosen row maps
                // straight to its entry.
                bank = banks.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dialogBankNumber.addTextChangedListener(mTextWatcher);
        dialogBankCancel.setOnClickListener(this);
        dialogBankSubmit.setOnClickListener(this);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Adds a space after every fourth digit. The indices 3, 8, 13 and 18 count the spaces
            // already inserted, so 16 digits end up as "1234 5678 9012 3456 ". The setText call
            // re-enters with start 0 and matches no case, so it does not loop.
            if ((start == 3 && s.length() == 4) || (start == 8 && s.length() == 9)
                    || (start == 13 && s.length() == 14) || (start == 18 && s.length() == 19)) {
                dialogBankNumber.setText(s + " ");
                Selection.setSelection(dialogBankNumber.getText(), s.length() + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogBankCancle:
                dismiss();
                break;
            case R.id.dialogBankSubmit:
                submit();
                break;
        }
    }

    private void submit() {
        // Spaces from the watcher are stripped before isBankCardCode checks the number, and the
        // name is stripped of spaces too.
        final String account = dialogBankNumber.getText().toString().trim().replace(" ", "");
        String realName = dialogBankName.getText().toString().trim().replace(" ", "");

        final String bankType = bank[0];
        String bankName = bank[1];
        // The checks run in order and the first failure toasts and stops, so the card number is
        // checked before the name.
        if (TextUtils.isEmpty(account)) {
            toast("银行卡账号不得为空！");
        } else if (!StringUtils.isBankCardCode(account)) {
            toast("银行卡账号填写错误！");
        } else if (TextUtils.isEmpty(realName)) {
            toast("开户姓名不得为空！");
        } else {
            HttpParams params = new HttpParams();
            params.put("bankType", bankType);
            params.put("bankName", bankName);
            params.put("bankAccount", account);
            params.put("realName", realName);
            // The id is sent in every request, -1 included.
            params.put("id", String.valueOf(id));

            SettingModel mSettingModel = new SettingModel();
            mSettingModel.addBanks(params, new OnHttpCallback<DataResult>() {
                @Override
                public void onSuccess(DataResult entity) {
                    mActivity.refreshBank(account);
                    toast(entity.message);
                    dismiss();
                }
            });
        }
    }

    void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("InflateParams")
    public class BankAdapter extends BaseAdapter {
        private Vector<String[]> data = new Vector<>();

        public BankAdapter(Vector<String[]> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position)[1];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call builds a fresh row: a centred TextView with a white background and grey
            // text, at least 44dp high.
            TextView tv = new TextView(context);
            tv.setText((String) getItem(position));
            tv.setMinHeight(DeviceUtil.dip2px(context,44));
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(Color.WHITE);
            tv.setTextColor(0xFF757575);
            return tv;
        }
    }
}
