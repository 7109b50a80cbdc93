/*
 * Holds the single text view of a list row, looked up by id once when the holder is created.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class BankHolder extends RecyclerView.ViewHolder {
    public TextView item_bank;

    public BankHolder(View itemView) {
        super(itemView);
        item_bank=(TextView)itemView.findViewById(R.id.item_bank);
    }
}
