// Stand-in for the io.simi Android library (not served by any registry): a support RecyclerView with its own
// one-argument Adapter and item clicks.
package io.simi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends android.support.v7.widget.RecyclerView {

    private OnItemClickListener mOnItemClickListener;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 默认纵向列表，调用方可以再设置别的 LayoutManager
        setLayoutManager(new android.support.v7.widget.LinearLayoutManager(context));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                bindClick(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : adapter.mAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindClick(getChildAt(i));
        }
    }

    private void bindClick(View view) {
        if (mOnItemClickListener == null) {
            return;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getChildAdapterPosition(v);
                if (mOnItemClickListener != null && position != NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public static abstract class Adapter<VH extends ViewHolder> {

        final android.support.v7.widget.RecyclerView.Adapter<VH> mAdapter =
                new android.support.v7.widget.RecyclerView.Adapter<VH>() {
                    @Override
                    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
                        return Adapter.this.onCreateViewHolder(parent);
                    }

                    @Override
                    public void onBindViewHolder(VH holder, int position) {
                        Adapter.this.onBindViewHolder(holder, position);
                    }

                    @Override
                    public int getItemCount() {
                        return Adapter.this.getItemCount();
                    }
                };

        public abstract VH onCreateViewHolder(ViewGroup parent);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public void notifyDataSetChanged() {
            mAdapter.notifyDataSetChanged();
        }

        public void notifyItemChanged(int position) {
            mAdapter.notifyItemChanged(position);
        }
    }

    public static class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
