/*
 * Binds one dynamic-menu tile on the home screen. The name colour and the divider lines are first
 * chosen from the tile's position. The content text, an image loaded from a URL and the name in a
 * custom font are then filled from the item. Positions 0 to 3 each get their own colour, and at
 * positions 0 and 2 the right divider is shown. A tap anywhere on the row is passed to an
 * OnItemClickListener with the bound item.
 */
package com.prinelia.kuaizhi.model_main.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.library.adapter.ItemViewHolder;
import com.prinelia.library.adapter.PositionInfo;
import com.prinelia.library.adapter.annotations.LayoutId;
import com.prinelia.library.adapter.annotations.ViewId;
import com.prinelia.library.data.model.DataItem;

@LayoutId(R.layout.item_home_dynamic_menu)
public class HomeEventHolder extends ItemViewHolder<DataItem> {
    /**
     * Name text colours as ARGB ints with full alpha; position 0 and every position from 4 on
     * share BLUE.
     */
    private static final int BLUE = 0xFF03A9F4;
    private static final int ORANGE = 0xFFFF9800;
    private static final int GREEN = 0xFFADD468;
    private static final int GREEN_10 = 0xFF48CFAD;


    @ViewId(R.id.mHomeDynamicContent)
    public TextView mHomeDynamicContent;
    @ViewId(R.id.mHomeDynamicImage)
    public ImageView mHomeDynamicImage;
    @ViewId(R.id.mHomeDynamicName)
    public TextView mHomeDynamicName;
    @ViewId(R.id.mHomeDynamicLineBottom)
    public View mHomeDynamicLineBottom;
    @ViewId(R.id.mHomeDynamicLineRight)
    public View mHomeDynamicLineRight;
    @ViewId(R.id.mHomeDynamicLineTop)
    public View mHomeDynamicLineTop;

    /**
     * Every new holder reads the font from assets again when it is built; the file must exist
     * there, or createFromAsset throws and the holder cannot be created.
     */
    private Typeface typeFace = Typeface.createFromAsset(App.getAppContext().getAssets(), "fonts/HYQiHei_50.ttf");

    public HomeEventHolder(View v) {
        super(v);
    }

    @Override
    public void onSetValues(DataItem item, PositionInfo positionInfo) {
        // Only positions 0 to 3 set the dividers. For example, position 2 shows the right and
        // bottom lines and hides the top one, while position 1 hides the right line.
        switch (positionInfo.getPosition()) {
            case 0: {
                mHomeDynamicName.setTextColor(BLUE);
                mHomeDynamicLineRight.setVisibility(View.VISIBLE);
                mHomeDynamicLineBottom.setVisibility(View.VISIBLE);
                mHomeDynamicLineTop.setVisibility(View.GONE);
            }
            break;
            case 1: {
                mHomeDynamicName.setTextColor(ORANGE);
                mHomeDynamicLineRight.setVisibility(View.GONE);
                mHomeDynamicLineBottom.setVisibility(View.VISIBLE);
                mHomeDynamicLineTop.setVisibility(View.GONE);
            }
            break;
            case 2: {
                mHomeDynamicName.setTextColor(GREEN);
                mHomeDynamicLineRight.setVisibility(View.VISIBLE);
                mHomeDynamicLineBottom.setVisibility(View.VISIBLE);
                mHomeDynamicLineTop.setVisibility(View.GONE);
            }
            break;
            case 3: {
                mHomeDynamicName.setTextColor(GREEN_10);
                mHomeDynamicLineRight.setVisibility(View.GONE);
                mHomeDynamicLineBottom.setVisibility(View.VISIBLE);
                mHomeDynamicLineTop.setVisibility(View.GONE);
            }
            break;
            // Positions 4 and up only reset the colour, so a recycled view keeps whatever divider
            // visibility its previous binding left.
            default: {
                mHomeDynamicName.setTextColor(BLUE);
            }
        }
        mHomeDynamicContent.setText(item.getString("content"));
        // Glide loads imgUrl asynchronously into the image view, showing the loading logo until
        // the image arrives and cross-fading when it does.
        Glide.with(App.getAppContext())
                .load(item.getString("imgUrl"))
                .placeholder(R.drawable.loading_logo_01)
                .crossFade()
                .into(mHomeDynamicImage);
        mHomeDynamicName.setText(item.getString("name"));
        mHomeDynamicName.setTypeface(typeFace);
    }

    @Override
    public void onSetListeners() {
        // The whole row view takes clicks. The listener is looked up on each click, and a tap is
        // ignored when none is registered.
        getView().setOnClickListener(v -> {
            OnItemClickListener listener = getListener(OnItemClickListener.class);
            if (listener != null) {
                listener.onItemClicked(getItem());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClicked(DataItem dataItem);
    }
}
