/*
 * Fills one coin-history row: bindView looks up the four views, and bindData writes createTime, an
 * income or expense label with a coloured tag, and the status with a coloured badge, all read from
 * mDetail.
 */
package com.prinelia.kuaizhi.model_user.cell;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.library.widget.repeater.DataCell;

public class CoinHistoryCell extends DataCell{
    public TextView item_coin_history_time,item_coin_history_info,item_coin_history_status;
    public View item_coin_history_tag;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.item_coin_history;
    }

    @Override
    public void bindView() {
        item_coin_history_time = (TextView)findViewById(R.id.item_coin_history_time);
        item_coin_history_info = (TextView)findViewById(R.id.item_coin_history_info);
        item_coin_history_status = (TextView)findViewById(R.id.item_coin_history_status);
        item_coin_history_tag = findViewById(R.id.item_coin_history_tag);
    }

    @Override
    public void bindData() {
        item_coin_history_time.setText(mDetail.getString("createTime"));

        String action = mDetail.getString("source");
        // Only these two exact sources count as expense, and every other source counts as income;
        // for example "现金提现" becomes "支出".
        if(action.equals("话费充值") || action.equals("现金提现"))
            action = "支出";
        else
            action = "收入";
        item_coin_history_info.setText(Html.fromHtml(action));
        // At this point action is one of the two labels only, so this check repeats the branch
        // above: red tag for expense, blue for income.
        if(action.contains("支出")){
            item_coin_history_tag.setBackgroundColor(0xCCF3456D);
        }else{
            item_coin_history_tag.setBackgroundColor(0xCC009EFC);
        }
        item_coin_history_status.setText(mDetail.getString("status"));
        // "已发放" gets a blue badge, "待审核" a green one, and any other status text a red one.
        switch (mDetail.getString("status")) {
            case "已发放":
                item_coin_history_status.setBackgroundResource(R.drawable.circle_blue);
                break;
            case "待审核":
                item_coin_history_status.setBackgroundResource(R.drawable.circle_green);
                break;
            default:
                item_coin_history_status.setBackgroundResource(R.drawable.circle_red);
                break;
        }
    }
}
