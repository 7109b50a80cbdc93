/*
 * Shows a small popup with three option rows, moods, comment and distance, and forwards a tap on
 * any of them to OnScreenOnclickListener after closing the popup. All three rows share one click
 * listener that switches on the view id. The popup can be shown as a drop-down, at a chosen spot,
 * or centered over the current Activity.
 */
package com.prinelia.kuaizhi.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.prinelia.kuaizhi.R;

import io.simi.listener.OnClickSafeListener;

public class ScreenChips {

    private Context context;
    private RelativeLayout chipsScreenMoods;
    private RelativeLayout chipsScreenComment;
    private RelativeLayout chipsScreenDistance;
    private PopupWindow chips;
    private OnScreenOnclickListener listeners;

    /**
     * The context must be an Activity if showChipsCenter is used, since that method casts it.
     */
    public ScreenChips(Context context,OnScreenOnclickListener listeners){
        this.context = context;
        this.listeners = listeners;
        View view = LayoutInflater.from(context).inflate(R.layout.chips_screen,null);
        chipsScreenMoods = (RelativeLayout)view.findViewById(R.id.chipsScreenMoods);
        chipsScreenComment = (RelativeLayout)view.findViewById(R.id.chipsScreenComment);
        chipsScreenDistance = (RelativeLayout)view.findViewById(R.id.chipsScreenDistance);

        // onClickListener is a field initializer, so it is already assigned when the constructor
        // body runs these lines.
        chipsScreenMoods.setOnClickListener(onClickListener);
        chipsScreenComment.setOnClickListener(onClickListener);
        chipsScreenDistance.setOnClickListener(onClickListener);

        // Sized to its content, unlike the full-screen area popup.
        chips = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View.OnClickListener onClickListener = new OnClickSafeListener() {
        @Override
        public void onClickSafe(View view) {
            switch (view.getId()){
                case R.id.chipsScreenComment:
                    // Each case dismisses first and then calls the matching listener method; ids
                    // outside the three rows do nothing.
                    chips.dismiss();
                    listeners.OnScreenComment();
                    break;

                case R.id.chipsScreenDistance:
                    chips.dismiss();
                    listeners.OnScreenDistance();
                    break;

                case R.id.chipsScreenMoods:
                    chips.dismiss();
                    listeners.OnScreenMoods();
                    break;
            }
        }
    };

    /**
     * 显示浮层
     */
    public void showChipsDropDown(View parent,int xoff,int yoff) {

        chips.setOutsideTouchable(true);
        chips.setFocusable(true);
        // A background drawable is needed for outside touches to close the popup on older Android
        // versions.
        chips.setBackgroundDrawable(new BitmapDrawable());
        chips.showAsDropDown(parent,xoff,yoff);
    }

    /**
     * 显示浮层
     */
    public void showChipsAtLocation(View parent,int gravity,int xoff,int yoff) {
        chips.setOutsideTouchable(true);
        chips.setFocusable(true);
        chips.setBackgroundDrawable(new BitmapDrawable());
        chips.showAtLocation(parent,gravity,xoff,yoff);
    }

    public void showChipsCenter(){
        chips.setOutsideTouchable(true);
        chips.setFocusable(true);
        chips.setBackgroundDrawable(new BitmapDrawable());
        // Anchors to the first child of the Activity's content frame and centers the popup there;
        // a non-Activity context throws ClassCastException.
        chips.showAtLocation(((ViewGroup)((Activity)context).findViewById(android.R.id.content)).getChildAt(0),Gravity.CENTER,0,0);
    }

    /**
     * 取消浮层
     */
    public void onDismiss(){
        chips.dismiss();
    }

    /**
     * 浮层是否显示
     */
    public boolean isShow(){
        return chips.isShowing();
    }

    public interface OnScreenOnclickListener{
        void OnScreenMoods();
        void OnScreenComment();
        void OnScreenDistance();
    }
}
