/*
 * Caches the time, info and status text views plus a tag view of one coin-history row, each found
 * by id once here so an adapter can fill them on every bind.
 */
package com.prinelia.kuaizhi.model_main.holder;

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
        this.item_coin_history_time = (TextView) itemView.findViewById(R.id.item_coin_history_time);
        this.item_coin_history_info = (TextView) itemView.findViewById(R.id.item_coin_history_info);
        this.item_coin_history_status = (TextView) itemView.findViewById(R.id.item_coin_history_status);
        // The tag is kept as a plain View, so without a cast only generic properties such as
        // visibility or background can be set on it.
        this.item_coin_history_tag = itemView.findViewById(R.id.item_coin_history_tag);
    }
}
