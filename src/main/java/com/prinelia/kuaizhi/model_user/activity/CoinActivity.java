/*
 * Wallet screen: shows the coin balance and the bound Alipay and bank accounts, with buttons for
 * binding accounts and for recharge. onCreate shows the balance cached in shared preferences at
 * once, then asks CoinPresenter for the user's accounts and the open-bank list. The presenter
 * answers through getUserCoinsComplete and getOpenBanksComplete. Those callbacks set alipayID,
 * bankID and banks, which onClick reads to choose between opening a dialog and showing a toast.
 * onNewIntent repeats both requests so the rows follow changes made elsewhere.
 */
package com.prinelia.kuaizhi.model_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.dialog.AlipayDialog;
import com.prinelia.kuaizhi.dialog.BankDialog;
import com.prinelia.kuaizhi.dialog.RechargeBankDialog;
import com.prinelia.kuaizhi.dialog.RechargeMobileDialog;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_user.presenter.CoinPresenter;
import com.prinelia.kuaizhi.model_user.view.ICoinView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;

import io.simi.utils.StringUtils;

import java.util.Vector;

public class CoinActivity extends BaseActivity implements View.OnClickListener, ICoinView {
    protected TextView mTextCoinAlipay;
    protected TextView mTextCoinBank;
    protected TextView mTextCoinNumber;
    protected TextView mTextCoinHistory;
    protected Button mButtonCoinAlipayBing;
    protected Button mButtonCoinBankBing;
    protected Button mButtonCoinPhone;
    protected Button mButtonCoinAlipay;
    protected Button mButtonCoinBank;

    private CoinPresenter mPresenter;
    /**
     * Pairs of codeValue and codeName from the open-bank list, handed to BankDialog when binding a
     * card; refilled on each getOpenBanksComplete.
     */
    private Vector<String[]> banks = new Vector<>();
    /**
     * alipayID and bankID hold the id of the bound account row, or -1 when none is bound; onClick
     * uses them to gate the Alipay and bank buttons and passes them to the dialogs.
     */
    private long alipayID = -1;
    private long bankID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin);
        setTitle("我的钱包");

        mPresenter = new CoinPresenter(this);

        mTextCoinAlipay = (TextView) findViewById(R.id.coinAlipay);
        mTextCoinBank = (TextView) findViewById(R.id.coinBank);
        mTextCoinNumber = (TextView) findViewById(R.id.coinNumber);
        mTextCoinHistory = (TextView) findViewById(R.id.coinHistory);
        mButtonCoinAlipayBing = (Button) findViewById(R.id.coinAlipayBing);
        mButtonCoinBankBing = (Button) findViewById(R.id.coinBankBing);
        mButtonCoinPhone = (Button) findViewById(R.id.coinPhoneButton);
        mButtonCoinAlipay = (Button) findViewById(R.id.coinAlipayButton);
        mButtonCoinBank = (Button) findViewById(R.id.coinBankButton);

        mTextCoinHistory.setOnClickListener(this);
        mButtonCoinAlipayBing.setOnClickListener(this);
        mButtonCoinBankBing.setOnClickListener(this);
        mButtonCoinPhone.setOnClickListener(this);
        mButtonCoinAlipay.setOnClickListener(this);
        mButtonCoinBank.setOnClickListener(this);
        mTextCoinHistory.setText(Html.fromHtml(getStrings(R.string.user_coin_coin_history)));

        // Shows the cached balance straight away; writing it back through setCoinNumber stores the
        // same value again.
        setCoinNumber(MainActivity.getSharePreferences().getCoin());
        mPresenter.getUserCoinList();
        mPresenter.initOpenBank();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPresenter.getUserCoinList();
        mPresenter.initOpenBank();
    }

    public void setCoinNumber(long number) {
        // Persisting first keeps the cached coin count that onClick checks equal to what the
        // screen shows.
        MainActivity.getSharePreferences().setCoin(number);
        mTextCoinNumber.setText(getStrings(R.string.user_coin_mine_coin) + number);
    }

    public void refreshAlipay(String phone) {
        // An 11-digit numeric account is split 3-4-4: for 13812345678, inserting at 3 gives 138
        // 12345678, then inserting at 8, which counts that space, gives 138 1234 5678. Other
        // strings are shown unchanged; phone must be non-null since length() is called on it.
        if (phone.length() == 11 && StringUtils.isNumber(phone)) {
            StringBuffer stringBuffer = new StringBuffer(phone);
            stringBuffer.insert(3, " ");
            stringBuffer.insert(8, " ");
            mTextCoinAlipay.setText(stringBuffer.toString());
        } else {
            mTextCoinAlipay.setText(phone);
        }
        // Switches the row to its bound look: a change label on the bind button and a green action
        // button.
        mButtonCoinAlipayBing.setText("更改");
        mButtonCoinAlipayBing.setBackgroundColor(0xFFF3456D);

        mButtonCoinAlipay.setText(getStrings(R.string.user_coin_alipay_max));
        mButtonCoinAlipay.setBackgroundColor(0xFF00B58A);
    }

    public void refreshBank(String bank) {
        StringBuffer stringBuffer = new StringBuffer(bank);
        int index, index2;
        // Adds a space before every fourth original digit. The insert offset is i plus the i/4 - 1
        // spaces already added: for a 16-digit card, spaces go in at 4, 9 and 14, giving 1234 5678
        // 9012 3456. Because i stops below the length, no trailing space is added, and strings of
        // four or fewer characters stay as they are.
        for (int i = 1; i < bank.length(); i++) {
            index = i % 4;
            index2 = i / 4;
            if (index == 0) {
                stringBuffer.insert(i + index2 - 1, " ");
            }
        }
        mTextCoinBank.setText(stringBuffer.toString());

        mButtonCoinBankBing.setText(getStrings(R.string.user_coin_mine_update));
        mButtonCoinBankBing.setBackgroundColor(0xFFF3456D);

        mButtonCoinBank.setText(getStrings(R.string.user_coin_bank_max));
        mButtonCoinBank.setBackgroundColor(0xFF00B58A);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coinAlipayBing:
                new AlipayDialog(this, alipayID).show();
                break;
            case R.id.coinBankBing:
                new BankDialog(this, banks, bankID).show();
                break;
            case R.id.coinHistory:
                startActivity(new Intent(this, CoinHistoryActivity.class));
                break;
            case R.id.coinPhoneButton:
                // Mobile recharge needs at least 100 coins, read from the cached balance.
                if (MainActivity.getSharePreferences().getCoin() >= 100) {
                    new RechargeMobileDialog(this, MainActivity.getSharePreferences().getCoin()).show();
                } else {
                    toast(getStrings(R.string.user_coin_make_money));
                }
                break;
            case R.id.coinAlipayButton:
                // The Alipay and bank buttons need at least 500 coins and a bound account; both
                // open RechargeBankDialog and differ only in which account id they pass.
                if (MainActivity.getSharePreferences().getCoin() >= 500) {
                    if (alipayID != -1) {
                        new RechargeBankDialog(this, MainActivity.getSharePreferences().getCoin(), alipayID).show();
                    } else {
                        toast(getStrings(R.string.user_coin_alipay_unbind_tip));
                    }
                } else {
                    toast(getStrings(R.string.user_coin_make_money));
                }
                break;
            case R.id.coinBankButton:
                if (MainActivity.getSharePreferences().getCoin() >= 500) {
                    if (bankID != -1) {
                        new RechargeBankDialog(this, MainActivity.getSharePreferences().getCoin(), bankID).show();
                    } else {
                        toast(getStrings(R.string.user_coin_bank_unbind_tip));
                    }
                } else {
                    toast(getStrings(R.string.user_coin_make_money));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getUserCoinsComplete(DataResult dataResult) {
        // Resetting first lets an account removed since the last load fall back to the unbound
        // look below.
        alipayID = -1;
        bankID = -1;
        if (dataResult.items.size() > 0) {
            for (DataItem dataItem : dataResult.items.getItems()) {
                // Rows with bankType 28 fill the Alipay row; any other type fills the bank row. If
                // several rows share a kind, the last one sets both the id and the displayed
                // account.
                if (dataItem.getInt("bankType") == 28) {
                    alipayID = dataItem.getLong("id");
                    refreshAlipay(dataItem.getString("bankAccount"));
                } else {
                    bankID = dataItem.getLong("id");
                    refreshBank(dataItem.getString("bankAccount"));
                }
            }
        }
        // Each row with no account of its kind is set to the unbound look.
        if (alipayID == -1) {
            mButtonCoinAlipayBing.setText(getStrings(R.string.user_coin_mine_binding));
            mButtonCoinAlipayBing.setBackgroundColor(0xFF009EFC);

            mButtonCoinAlipay.setText(getStrings(R.string.user_coin_alipay_unbind));
            mButtonCoinAlipay.setBackgroundColor(0x55AAAAAA);
        }
        if (bankID == -1) {
            mButtonCoinBankBing.setText(getStrings(R.string.user_coin_mine_binding));
            mButtonCoinBankBing.setBackgroundColor(0xFF009EFC);

            mButtonCoinBank.setText(getStrings(R.string.user_coin_bank_unbind));
            mButtonCoinBank.setBackgroundColor(0x55AAAAAA);
        }
    }

    @Override
    public void getOpenBanksComplete(DataResult dataResult) {
        // Clearing first keeps repeated loads, such as after onNewIntent, from duplicating
        // entries.
        banks.clear();
        for (DataItem dataItem : dataResult.items.getItems()) {
            String code = dataItem.getString("codeValue");
            String value = dataItem.getString("codeName");
            banks.add(new String[]{code, value});
        }
    }
}
