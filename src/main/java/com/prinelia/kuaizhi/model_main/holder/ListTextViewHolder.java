/*
 * Shows one text entry of a list dialog, coloured by the item's type. Taps on the text are passed
 * to an OnItemClickListener with the bound DialogAssemble.DataValue.
 */
package com.prinelia.kuaizhi.model_main.holder;

import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.kuaizhi.utils.DialogAssemble;
import com.prinelia.library.adapter.ItemViewHolder;
import com.prinelia.library.adapter.PositionInfo;
import com.prinelia.library.adapter.annotations.LayoutId;
import com.prinelia.library.adapter.annotations.ViewId;

@LayoutId(R.layout.dialog_list_text_item)
public class ListTextViewHolder extends ItemViewHolder<DialogAssemble.DataValue> {

    @ViewId(R.id.mDialogListText)
    TextView mDialogListText;

    public ListTextViewHolder(View v) {
        super(v);
    }

    @Override
    public void onSetValues(DialogAssemble.DataValue item, PositionInfo positionInfo) {
        // Type 1 gives Blue_500 and type 2 gives Grey_800. Any other type sets no colour, so a
        // recycled view keeps the colour from its previous item.
        if (item.getInt("type") == 1) {
            mDialogListText.setTextColor(App.getAppContext().getResources().getColor(R.color.Blue_500));
        } else if (item.getInt("type") == 2) {
            mDialogListText.setTextColor(App.getAppContext().getResources().getColor(R.color.Grey_800));
        }
        mDialogListText.setText(item.getString("value"));
    }

    @Override
    public void onSetListeners() {
        // The listener is resolved on each click, and with none registered the click is dropped.
        mDialogListText.setOnClickListener(v -> {
            OnItemClickListener listener = getListener(OnItemClickListener.class);
            if (listener != null) {
                listener.onItemClicked(getItem());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClicked(DialogAssemble.DataValue dataValue);
    }
}
