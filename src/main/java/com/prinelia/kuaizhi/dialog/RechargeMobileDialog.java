/*
 * Lets the user choose how many 100-coin units to spend on phone credit, then submits the request.
 * The flow matches the bank dialog but has no card id. The text watcher keeps number, the plus and
 * minus buttons and the submit label in step. submit checks number against the unit count before
 * posting the amount through UserModel. On a zero status it passes the reduced balance to the
 * owning CoinActivity and closes; otherwise only the server message is shown.
 */
package com.prinelia.kuaizhi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_user.activity.CoinActivity;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class RechargeMobileDialog extends Dialog implements View.OnClickListener {

     protected EditText rechargeNumber;

     protected TextView rechargePlus;

     protected TextView rechargeRemove;

     protected Button rechargeCancle;

     protected Button rechargeSubmit;

     /**
      * Units entered; 0 when the field is empty.
      */
     private int number = 1;

	 /**
	  * Balance in whole 100-coin units, the cap on number.
	  */
	 private long score = 0;

     /**
      * Full coin balance, kept to work out the balance after a request.
      */
     private long count = 0;

     private CoinActivity mActivity;

     public RechargeMobileDialog(Context context,long score) {
          super(context, R.style.HelperDialogTheme);
		  // The context must be a CoinActivity or this cast throws.
		  mActivity = (CoinActivity) context;
          this.count = score ;
          // Example: a balance of 250 gives score 2; the remaining 50 coins cannot be spent here.
          this.score = score / 100;
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.dialog_recharge_mobile);
          rechargeNumber = (EditText) findViewById(R.id.rechargeNumber);
          rechargePlus = (TextView) findViewById(R.id.rechargePlus);
          rechargeRemove = (TextView) findViewById(R.id.rechargeRemove);
          rechargeCancle = (Button) findViewById(R.id.rechargeCancle);
          rechargeSubmit = (Button) findViewById(R.id.rechargeSubmit);
          rechargeNumber.addTextChangedListener(mTextWatcher);
          rechargePlus.setOnClickListener(this);
          rechargeRemove.setOnClickListener(this);
          rechargeCancle.setOnClickListener(this);
          rechargeSubmit.setOnClickListener(this);
		  rechargeRemove.setEnabled(false);
		  if(score<2){
			 rechargePlus.setEnabled(false);
		  }
          // Fires the watcher attached above, which sets number to 1 and computes the label and
          // button states.
          rechargeNumber.setText("1");
     }

     private TextWatcher mTextWatcher = new TextWatcher() {

          @Override
          public void onTextChanged(CharSequence s, int start, int before,int count) {
               // Empty text gives 0, which disables minus and makes submit refuse. Example: with
               // score 3 and number 3, plus is disabled and the label shows 300.
               number = s.length() == 0 ? 0 : Integer.valueOf(s.toString());
               if(number>1){
            	   rechargeRemove.setEnabled(true);
               }else{
            	   rechargeRemove.setEnabled(false);
               }
               if(number<score){
            	   rechargePlus.setEnabled(true);
               }else{
            	   rechargePlus.setEnabled(false);
               }
               String rechargeSubmitString = "消费"+(number*100)+"K币";
               rechargeSubmit.setText(rechargeSubmitString);
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,int after) {

          }

          @Override
          public void afterTextChanged(Editable s) {

          }
     };

     @Override
     public void onClick(View v) {
          switch (v.getId()) {
          case R.id.rechargeRemove:
               remove();
               break;
          case R.id.rechargePlus:
               plus();
               break;
          case R.id.rechargeCancle:
               dismiss();
               break;
          case R.id.rechargeSubmit:
               submit();
          default:
               break;
          }
     }

     private void remove() {
          if(rechargeRemove.isEnabled()){
        	  rechargeNumber.setText(String.valueOf(number - 1));
          }
     }

     private void plus() {
    	  // Plus is enabled only while number is below score, so button clicks stop at score;
    	  // typed values are capped only by submit.
    	  if(rechargePlus.isEnabled()){     	  
    		  rechargeNumber.setText(String.valueOf(number + 1));
    	  }
     }

     private void submit() {
		  if(number < 1){
			  Toast.makeText(getContext(), "请输入充值数量！", Toast.LENGTH_SHORT).show();
		  }else if(number > score){
			  Toast.makeText(getContext(), "你的K币余额不足！", Toast.LENGTH_SHORT).show();
		  }else{
			  final HttpParams params = new HttpParams();
			  params.put("source","话费充值");
			  params.put("amount", String.valueOf(number*100));
			  final UserModel mUserModel = new UserModel();
			  mUserModel.processApplyCoin(params, new OnHttpCallback() {
				  @Override
				  public void onSuccess(Object object) {
					  DataResult entity = (DataResult)object;
					  Toast.makeText(getContext(), entity.message, Toast.LENGTH_SHORT).show();
					  if(entity.status == 0){
						  // With count 250 and 2 units, the activity is given 50.
						  mActivity.setCoinNumber(count - number * 100);
						  dismiss();
					  }
				  }
			  });
		  }
     }
}
