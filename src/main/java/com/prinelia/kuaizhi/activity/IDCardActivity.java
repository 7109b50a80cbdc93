/*
 * Shows the real name and ID number of the Member passed as the "member" extra, or shows a hint in
 * place of both when either value is empty.
 */
package com.prinelia.kuaizhi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.Member;
import com.prinelia.kuaizhi.utils.BaseActivity;

public class IDCardActivity extends BaseActivity{

    private TextView idcardName;
    private TextView idcardCode;
    private TextView idcardHint;

    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        idcardName = (TextView) findViewById(R.id.idcardName);
        idcardCode = (TextView) findViewById(R.id.idcardCode);
        idcardHint = (TextView) findViewById(R.id.idcardHint);
        setTitle("实名认证");
        member = (Member) getIntent().getSerializableExtra("member");
        // Requires the extra and both getters to be non-null. A name without a code, or a code
        // without a name, still shows only the hint.
        if(member.getRealCode().length()<1||member.getRealName().length()<1){
            idcardHint.setVisibility(View.VISIBLE);
            idcardName.setVisibility(View.GONE);
            idcardCode.setVisibility(View.GONE);
        }else{
            idcardHint.setVisibility(View.GONE);
            idcardName.setVisibility(View.VISIBLE);
            idcardCode.setVisibility(View.VISIBLE);
            idcardName.setText(member.getRealName());
            idcardCode.setText(member.getRealCode());
        }
    }
}
