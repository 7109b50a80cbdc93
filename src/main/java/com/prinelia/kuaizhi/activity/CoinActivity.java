/*
 * Shows the member's coin balance and bound Alipay and bank accounts, and sends taps to the
 * binding and withdrawal dialogs. onCreate takes the Member from the launching intent and starts
 * an async fetch of the bank list into banks. It then paints each binding row either as unbound or
 * through refreshAlipay/refreshBank. alipayID and bankID stay -1 until a binding exists, and
 * onClick checks them, together with the coin balance, to decide which dialog opens. The back key
 * hands the member, with whatever balance setCoinNumber last stored, back to the caller.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.dialog.AlipayDialog;
import com.prinelia.kuaizhi.dialog.BankDialog;
import com.prinelia.kuaizhi.dialog.RechargeBankDialog;
import com.prinelia.kuaizhi.dialog.RechargeMobileDialog;
import com.prinelia.kuaizhi.model.Member;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.utils.StringUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinActivity extends BaseActivity implements View.OnClickListener {

	private TextView coinAlipay, coinBank, coinNumber, coinHistory;
	private Button coinAlipayBing, coinBankBing, coinPhoneButton, coinAlipayButton, coinBankButton;
	/**
	 * Holds [codeValue, codeName] pairs filled by initOpenBank; it stays empty until that request
	 * succeeds, so a BankDialog opened before then receives an empty list.
	 */
	private Vector<String[]> banks = new Vector<String[]>();
	/**
	 * -1 means nothing is bound; onClick compares against -1 before opening a withdrawal dialog.
	 */
	private long alipayID = -1;
	private long bankID = -1;
	public Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin);

		coinAlipay = (TextView)findViewById(R.id.coinAlipay);
		coinBank = (TextView)findViewById(R.id.coinBank);
		coinNumber = (TextView)findViewById(R.id.coinNumber);
		coinHistory = (TextView)findViewById(R.id.coinHistory);
		coinAlipayBing = (Button)findViewById(R.id.coinAlipayBing);
		coinBankBing = (Button)findViewById(R.id.coinBankBing);
		coinPhoneButton = (Button)findViewById(R.id.coinPhoneButton);
		coinAlipayButton = (Button)findViewById(R.id.coinAlipayButton);
		coinBankButton = (Button)findViewById(R.id.coinBankButton);
		coinHistory.setOnClickListener(this);
		coinAlipayBing.setOnClickListener(this);
		coinBankBing.setOnClickListener(this);
		coinPhoneButton.setOnClickListener(this);
		coinAlipayButton.setOnClickListener(this);
		coinBankButton.setOnClickListener(this);
		ResolveHelper.newInstance(this);
		
		setTitle("快币提现");
		coinHistory.setText(Html.fromHtml("（<u>查看快币历史</u>）"));
		//设置member
		member = (Member)getIntent().getSerializableExtra("member");
		//加载可绑定银行列表
		initOpenBank();
		//显示当前快币数目
		setCoinNumber(member.getCoin());
		//显示绑定支付宝
		if (member.getAlipy() == null) {	
			coinAlipayBing.setText("绑定");
			coinAlipayBing.setBackgroundColor(0xFF009EFC);
			coinAlipayButton.setText("提取到支付宝 · 未绑定");
			coinAlipayButton.setBackgroundColor(0x55AAAAAA);
		}
		else {
			alipayID = member.getAlipy().id;
			refreshAlipay(member.getAlipy().account);
		}
		//显示绑定银行卡
		if (member.getBank() == null) {	
			coinBankBing.setText("绑定");
			coinBankBing.setBackgroundColor(0xFF009EFC);
			coinBankButton.setText("提取到银行卡 · 未绑定");
			coinBankButton.setBackgroundColor(0x55AAAAAA);
		}
		else {
			bankID = member.getBank().id;
			refreshBank(member.getBank().account);
		}
	}
	
	/**
	 * 可绑定银行列表，即可以向哪个银行卡提现
	 */
	private void initOpenBank() {
		EKZClient.newTask(HTTP.GET, EKZClient.URL.OPEN_BANK, null, new OnHttpResponseListener() {
			
			@Override
			public void onSuccess(String str) {
				ResolveHelper.onResolve(str, new OnResolveListener() {
					
					@Override
					public void success(String str) {
						try {
							// Expects a body shaped like {"list":[{codeValue, codeName}, ...]}; a
							// JSONException is swallowed, so banks keeps whatever was added before
							// the bad entry.
							JSONArray listArray = new JSONObject(str).getJSONArray("list");
							int number = listArray.length();
							String[] bank;
							JSONObject bankObject;
							// Cleared only after "list" parsed, so a repeated response replaces
							// the entries instead of appending duplicates.
							banks.clear();
							for (int i=0; i<number; i++) {
								bankObject = listArray.getJSONObject(i);
								//跳过代码为28的银行
								String bankValue = bankObject.getString("codeValue");
								if (!bankValue.equals("28")) {
									bank = new String[2];
									bank[0] = bankValue;
									bank[1] = bankObject.getString("codeName");
									banks.add(bank);
								}
							}
						} catch (JSONException e1) {
						}//end try	
					}
					
					@Override
					public void failed(String info) {
						
					}
					
					@Override
					public void error(String info) {
						
					}
				});	//end ResolveHelper.onResolve
			}	//end onSuccess
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure(Exception e) {
				// Nothing retries the bank list here, so banks keeps its previous contents; the
				// connect branch only logs, and the error branch shows a network hint.
				ResolveHelper.onResolveConnect(EKZClient.URL.OPEN_BANK, e.toString(), new OnConnectListener() {
					
					@Override
					public void connect() {
						Log.v("==LoginManager==", "connect success");
					}
					
					@Override
					public void error(String errorMsg) {
						ResolveHelper.onFailed("请检查网络是否正常哦@_@");
					}
				});
			}	//end onFailure
			
		});		//end EKZClient.newTask
	}
	
	/**
	 * Writing the balance into member as well as the label matters because onKeyDown returns
	 * member, and onClick reads its coin count for the thresholds.
	 */
	public void setCoinNumber(int coin) {
		member.setCoin(coin);
		coinNumber.setText("我的K币：" + coin);
	}
	
	public void refreshAlipay(String number) {
		// Only an 11-digit all-numeric account is split 3-4-4: "13812345678" gets a space at index
		// 3 ("138 12345678"), then at index 8 of the shifted buffer, giving "138 1234 5678"; any
		// other string is shown unchanged.
		if (number.length() == 11 && StringUtils.isNumber(number)) {
			StringBuffer stringBuffer = new StringBuffer(number);
			stringBuffer.insert(3, ' ');
			stringBuffer.insert(8, ' ');
			coinAlipay.setText(stringBuffer.toString());
		}
		else
			coinAlipay.setText(number);
		// Switches the bind button to "change" and gives the withdrawal button its active colour,
		// replacing the unbound look set in onCreate.
		coinAlipayBing.setText("更改");
		coinAlipayBing.setBackgroundColor(0xFFF3456D);
		coinAlipayButton.setText("提取到支付宝 · 单笔大于500K币");
		coinAlipayButton.setBackgroundColor(0xFF00B58A);
	}
	
	public void refreshBank(String number) {
		StringBuffer stringBuffer = new StringBuffer(number);
		for (int i=1; i<number.length(); i++) {
			if (i%4 == 0) {
				// Offset i+(i/4)-1 accounts for spaces already inserted: for "6222021234567890",
				// i=4 inserts at 4, i=8 at 9, i=12 at 14, giving "6222 0212 3456 7890"; since i
				// stops before the length, no trailing space is added.
				stringBuffer.insert(i+(i/4)-1, ' ');
			}
		}
		coinBank.setText(stringBuffer.toString());
		coinBankBing.setText("更改");
		coinBankBing.setBackgroundColor(0xFFF3456D);
		coinBankButton.setText("提取到银行卡 · 单笔大于500K币");
		coinBankButton.setBackgroundColor(0xFF00B58A);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coinHistory:
			Intent intent = new Intent(this, CoinHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.coinAlipayBing:
			new AlipayDialog(this, alipayID).show();
			break;
		case R.id.coinBankBing:
			new BankDialog(this, banks, bankID).show();
			break;
		case R.id.coinPhoneButton:
			// Phone recharge needs at least 100 coins; the two withdrawals below need 500 and
			// check the balance before the binding, so a low balance reports that first even when
			// nothing is bound.
			if (member.getCoin() >= 100)
				new RechargeMobileDialog(this, member.getCoin()).show();
			else
				ResolveHelper.onFailed("先去赚点K币吧");
			break;
		case R.id.coinAlipayButton:
			if (member.getCoin() < 500) {
				ResolveHelper.onFailed("先去赚点K币吧");
				break;
			}
			// Alipay and bank withdrawals share RechargeBankDialog and differ only in the bound id
			// passed.
			if (alipayID != -1) 
				new RechargeBankDialog(this, member.getCoin(), alipayID).show();
			else
				ResolveHelper.onFailed("还没有绑定支付宝呢");
			break;
		case R.id.coinBankButton:
			if (member.getCoin() < 500) {
				ResolveHelper.onFailed("先去赚点K币吧");
				break;
			}
			if (bankID != -1) 
				new RechargeBankDialog(this, member.getCoin(), bankID).show();
			else
				ResolveHelper.onFailed("还没有绑定银行卡呢");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The intent is only result data for setResult; MainActivity is not started by it.
			Intent intent = new Intent(CoinActivity.this, MainActivity.class);
			intent.putExtra("member", member);
			setResult(14000, intent);
			finish();	
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * onResume and onPause only defer to the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
