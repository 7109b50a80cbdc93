/*
 * Caches the time, info and status text views and a tag view of one row, each found once by id
 * when the holder is built.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class CoinHistoryHolder extends RecyclerView.ViewHolder {
    public TextView item_coin_history_time;
    public TextView item_coin_history_info;
    public TextView item_coin_history_status;
    public View item_coin_history_tag;

    public CoinHistoryHolder(View itemView) {
        super(itemView);
        item_coin_history_time=(TextView)itemView.findViewById(R.id.item_coin_history_time);
        item_coin_history_info=(TextView)itemView.findViewById(R.id.item_coin_history_info);
        item_coin_history_status=(TextView)itemView.findViewById(R.id.item_coin_history_status);
        // Declared as a plain View, so any widget type with this id passes the cast.
        item_coin_history_tag=(View)itemView.findViewById(R.id.item_coin_history_tag);
    }
}
