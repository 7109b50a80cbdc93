/*
 * Shows a coin history list in which each entry is a String array: index 0 holds a time, 1 an HTML
 * description and 2 a status. onBindViewHolder maps these onto a CoinHistoryHolder inflated from
 * item_coin_history. The tag colour and the status background are both chosen from the entry's own
 * text.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.holder.CoinHistoryHolder;

import io.simi.widget.RecyclerView;

import java.util.Vector;

public class CoinHistoryAdapter extends RecyclerView.Adapter<CoinHistoryHolder> {
    private Vector<String[]> data = new Vector<>();
    private Context context;

    public CoinHistoryAdapter(Context context,Vector<String[]> data){
        this.context=context;
        this.data = data;
    }

    @Override
    public CoinHistoryHolder onCreateViewHolder(ViewGroup parent) {
        return new CoinHistoryHolder(LayoutInflater.from(context).inflate(R.layout.item_coin_history,parent,false));
    }

    @Override
    public void onBindViewHolder(CoinHistoryHolder holder, int position) {
        final String[] model = data.get(position);
        holder.item_coin_history_time.setText(model[0]);

        // The description is parsed as HTML, so any markup in it is rendered rather than shown as
        // raw text.
        holder.item_coin_history_info.setText(Html.fromHtml(model[1]));

        // A description containing the expense word gets the first tag colour; every other
        // description gets the second.
        if(model[1].contains("支出")){
            holder.item_coin_history_tag.setBackgroundColor(0xCCF3456D);
        }else{
            holder.item_coin_history_tag.setBackgroundColor(0xCC009EFC);
        }
        holder.item_coin_history_status .setText(model[2]);
        // The status is matched as an exact string: the issued status gets the blue circle,
        // pending review gets the green one, and any other value gets the red one.
        switch (model[2]){
            case"已发放":
                holder.item_coin_history_status.setBackgroundResource(R.drawable.circle_blue);
                break;
            case "待审核":
                holder.item_coin_history_status.setBackgroundResource(R.drawable.circle_green);
                break;
            default:
                holder.item_coin_history_status.setBackgroundResource(R.drawable.circle_red);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
