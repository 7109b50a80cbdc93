/*
 * Shows a full-screen popup that lists the caller's strings in one column, with the row at the
 * given position highlighted. Tapping a row reports its index and string to
 * OnCommentChipsItemClickListener and closes the popup, while tapping outside the list only closes
 * it. The list height is derived from the number of strings.
 */
package com.prinelia.kuaizhi.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.utils.Unit;
import io.simi.widget.RecyclerView;

import java.util.Vector;

public class CommentChips {
    private PopupWindow chips;
    private Context context;

    private RecyclerView chipsCommentList;
    private View chipsCommentOther;
    /**
     * Holds the caller's Vector itself, not a copy; the adapter and the click handler both read
     * from it by index.
     */
    private Vector<String> datas;
    private int position;

    public CommentChips(Context context,int position,Vector<String> datas, final OnCommentChipsItemClickListener listener, PopupWindow.OnDismissListener onDismissListener) {
        this.context = context;
        this.datas=datas;
        this.position=position;
        View chipsView = LayoutInflater.from(context).inflate(R.layout.chips_comment, null);

        chipsCommentList = (RecyclerView) chipsView.findViewById(R.id.chipsCommentList);
        chipsCommentOther = (View) chipsView.findViewById(R.id.chipsCommentOther);

        chipsCommentList.setLayoutManager(new LinearLayoutManager(context));
        // The height is 45 dp per row, converted to pixels. For example, 4 strings give 180 dp,
        // and an empty Vector gives a zero-height list.
        chipsCommentList.setLayoutParams(new LinearLayout.LayoutParams(-1, Unit.dp2px(
                context,  datas.size()*45)));
        chipsCommentList.setAdapter(new CommentChipsAdapter());

        chipsCommentList.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The qualified CommentChips.this.datas reads the field, while the position
                // parameter shadows the field and is the tapped row.
                listener.onClick(position, CommentChips.this.datas.get(position));
                if (chips.isShowing()) {
                    chips.dismiss();
                }
            }
        });

        chipsCommentOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chips.isShowing()) {
                    chips.dismiss();
                }
            }
        });

        // -1 means MATCH_PARENT, so the popup fills the window and the outside view can catch
        // taps.
        chips = new PopupWindow(chipsView, -1, -1);
        chips.setOnDismissListener(onDismissListener);
    }


    public interface OnCommentChipsItemClickListener {
        void onClick(int position, String data);
    }

    /**
     * Sets outside-touch dismissal, focus and an empty background drawable, then anchors the popup
     * below parent with the given offsets.
     */
    public void showChipsDropDown(View parent, int xoff, int yoff) {
        chips.setOutsideTouchable(true);
        chips.setFocusable(true);
        chips.setBackgroundDrawable(new BitmapDrawable());
        chips.showAsDropDown(parent, xoff, yoff);
    }



    /**
     * Reuses the distance list's row layout, and the holder looks up itemRightLayout in it as a
     * LinearLayout.
     */
    class CommentChipsAdapter extends RecyclerView.Adapter<CommentChipsHolder> {

        @Override
        public CommentChipsHolder onCreateViewHolder(ViewGroup viewGroup) {
            return new CommentChipsHolder(LayoutInflater.from(context)
                                            .inflate(R.layout.item_check_distance_right, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(CommentChipsHolder commentChipsHolder, int i) {
            // Only the row equal to position gets the highlight text and background colour.
            if(position==i){
                commentChipsHolder.itemRightContent.setTextColor(0xFF03A9F4);
                commentChipsHolder.itemRightLayout.setBackgroundColor(0x70D8D8D8);
            }
            commentChipsHolder.itemRightContent.setText(datas.get(i));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    class CommentChipsHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemRightLayout;
        public TextView itemRightContent;
        public CommentChipsHolder(View itemView) {
            super(itemView);
            itemRightLayout=(LinearLayout) itemView.findViewById(R.id.itemRightLayout);
            itemRightContent = (TextView) itemView.findViewById(R.id.itemRightContent);
        }
    }
}
