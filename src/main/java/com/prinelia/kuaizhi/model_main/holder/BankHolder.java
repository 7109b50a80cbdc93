/*
 * Holds the one text view of a bank row, found by id when the holder is built so the adapter can
 * set its text.
 */
package com.prinelia.kuaizhi.model_main.holder;

import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.RecyclerView;

public class BankHolder extends RecyclerView.ViewHolder {
    public TextView item_bank;

    public BankHolder(View itemView) {
        super(itemView);
        this.item_bank = (TextView) itemView.findViewById(R.id.item_bank);
    }
}
