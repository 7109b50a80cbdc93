/*
 * Builds a full-screen popup with two lists for choosing an area and a distance. The left list
 * starts with one synthetic entry (id -1) and is then filled with area records fetched by city id.
 * The right list shows the distance labels held in distanceVector, which is filled only when the
 * first left entry is chosen in local mode. Left taps in non-local mode, or on any other entry in
 * local mode, report the area through OnCheckDistanceItemClickListener and close the popup. Right
 * taps report a label and a kilometre value and also close it.
 */
package com.prinelia.kuaizhi.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

import io.simi.widget.RecyclerView;

import java.util.Vector;

public class CheckDistanceChips {
    private PopupWindow chips;
    private Context context;

    protected RecyclerView chipsCheckDistanceLeft;
    protected RecyclerView chipsCheckDistanceRight;
    protected View chipsCheckDistanceOther;

    protected CheckLeftAdapter checkLeftAdapter;
    protected CheckRightAdapter checkRightAdapter;

    /**
     * Left-list rows: index 0 is the synthetic entry added by loadCountry, and later indices are
     * server records appended on success.
     */
    private DataResult mCountyResult;
    /**
     * Labels shown by the right list. Its size is the right adapter's item count, so the column
     * has no rows until it is filled.
     */
    Vector<String> distanceVector = new Vector<>();
    private boolean isLocal;
    /**
     * position is the left row drawn as selected, and positionDistance is the right row drawn as
     * selected; a positionDistance of -2 hides the right list.
     */
    private int position,positionDistance;

    public CheckDistanceChips(Context context,boolean isLocal,
                              final int positionDistance, final int position, final OnCheckDistanceItemClickListener onCheckDistanceItemClickListener, PopupWindow.OnDismissListener onDismissListener) {
        this.context = context;
        this.isLocal = isLocal;
        this.position = position;
        this.positionDistance=positionDistance;
        View chipsView = LayoutInflater.from(context).inflate(R.layout.chips_check_distance, null);

        chipsCheckDistanceLeft = (RecyclerView) chipsView.findViewById(R.id.chipsCheckDistanceLeft);
        chipsCheckDistanceRight = (RecyclerView) chipsView.findViewById(R.id.chipsCheckDistanceRight);
        chipsCheckDistanceOther = (View) chipsView.findViewById(R.id.chipsCheckDistanceOther);

        chipsCheckDistanceLeft.setLayoutManager(new LinearLayoutManager(context));
        chipsCheckDistanceRight.setLayoutManager(new LinearLayoutManager(context));

        // Any value other than -2 leaves the distance column visible and is only compared against
        // row indices when binding.
        if (positionDistance == -2) {
            chipsCheckDistanceRight.setVisibility(View.GONE);
        }

        checkLeftAdapter = new CheckLeftAdapter();
        checkRightAdapter = new CheckRightAdapter();

        chipsCheckDistanceLeft.setAdapter(checkLeftAdapter);
        chipsCheckDistanceRight.setAdapter(checkRightAdapter);

        // The position parameter here shadows the field, so it is the tapped row and not the
        // preselected one.
        chipsCheckDistanceLeft.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //如果是附近的选中，点击后也弹出距离菜单列
                if(position==0&&isLocal){
                    // Clearing first keeps repeated taps from appending the five labels again, and
                    // the popup stays open so a distance can be picked.
                    distanceVector.clear();
                    distanceVector.add(0, "1千米");
                    distanceVector.add(1, "3千米");
                    distanceVector.add(2, "5千米");
                    distanceVector.add(3, "10千米");
                    distanceVector.add(4, "全城");
                    checkRightAdapter.notifyDataSetChanged();
                }else{
                    // Non-local mode reports every row, row 0 included; for row 0 the callback
                    // gets the synthetic entry's name and id "-1".
                    if(!isLocal){
                        //非附近模式直接回调选中的区域
                        onCheckDistanceItemClickListener.onClickLeft(position,
                                mCountyResult.getItem(position).getString("zoneName"), String.valueOf(mCountyResult.getItem(position).getInt("id")));
                        // chips is assigned at the end of the constructor, before any tap can
                        // arrive, so it is set by the time this runs.
                        if (chips.isShowing()) {
                            chips.dismiss();
                        }
                    }else{
                        //选中的位置去掉距离区域
                        distanceVector.clear();
                        // With the labels emptied, the right adapter reports zero rows, so the
                        // distance column goes blank before the area is reported.
                        checkRightAdapter.notifyDataSetChanged();
                        onCheckDistanceItemClickListener.onClickLeft(position,
                                mCountyResult.getItem(position).getString("zoneName"), String.valueOf(mCountyResult.getItem(position).getInt("id")));
                        if (chips.isShowing()) {
                            chips.dismiss();
                        }
                    }
                }
            }
        });

        chipsCheckDistanceRight.setOnItemClickListener(new RecyclerView.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                int distance;
                // Maps the tapped row to kilometres in the same order as the labels built above:
                // rows 0-3 give 1, 3, 5 and 10, and row 4 gives 30. For example, tapping row 2
                // reports "5千米" with distance 5.
                switch (position){
                    case 0:
                        distance=1;
                        break;
                    case 1:
                        distance=3;
                        break;
                    case 2:
                        distance=5;
                        break;
                    case 3:
                        distance=10;
                        break;
                    case 4:
                        distance=30;
                        break;
                    default:
                        // With five labels this is not reached by a tap, and it falls back to the
                        // same 30 as row 4.
                        distance=30;
                        break;
                }
                // The label is read back from distanceVector by the same index, so the vector must
                // still hold the rows that were shown when the tap happened.
                onCheckDistanceItemClickListener.onClickRight(position, distanceVector.get(position),distance);
                if (chips.isShowing()) {
                    chips.dismiss();
                }
            }
        });

        // Tapping outside the lists only closes the popup. No selection callback fires, but the
        // dismiss listener does.
        chipsCheckDistanceOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chips.isShowing()) {
                    chips.dismiss();
                }
            }
        });
        // Starts the asynchronous load, so the left list shows only the synthetic row until the
        // response arrives.
        loadCountry();

        //默认
        if(position==0&&isLocal){
            // When the nearby entry is preselected, the labels are filled up front so the right
            // column is populated as soon as the popup opens.
            distanceVector.add(0, "1千米");
            distanceVector.add(1, "3千米");
            distanceVector.add(2, "5千米");
            distanceVector.add(3, "10千米");
            distanceVector.add(4, "全城");
            checkRightAdapter.notifyDataSetChanged();
        }

        // -1 is MATCH_PARENT for both width and height, so the popup covers the window and the
        // outside view can receive taps.
        chips = new PopupWindow(chipsView, -1, -1);
        chips.setOnDismissListener(onDismissListener);
    }


    /**
     * Each call builds a new mCountyResult, so it replaces the left rows rather than extending
     * them. The first row has id -1 and a name that depends on isLocal. The request sends the
     * stored city id, and on success every returned item is appended after that row and the left
     * list is refreshed. Only onSuccess is overridden, so if that callback never runs, only the
     * synthetic row remains.
     */
    public void loadCountry() {
        mCountyResult = new DataResult();
        DataItem mCountryItem = new DataItem();
        if(isLocal){
            mCountryItem.setInt("id", -1);
            mCountryItem.setString("zoneName", "附近");
        }else{
            mCountryItem.setInt("id", -1);
            mCountryItem.setString("zoneName", "全部");
        }
        mCountyResult.addItem(mCountryItem);
        SettingModel mSettingModel = new SettingModel();
        HttpParams params = new HttpParams();
        params.put("cityId", MainActivity.getSharePreferences().getCityId());
        mSettingModel.getCountries(params,new OnHttpCallback() {
            @Override
            public void onSuccess(Object responseData) {
                for (DataItem mDataItem : ((DataResult) responseData).items.getItems()) {
                    mCountyResult.addItem(mDataItem);
                }
                checkLeftAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * onClickLeft receives the row index, zoneName and the id as a string. onClickRight receives
     * the row index, the label and the distance in kilometres chosen by the right-list switch.
     */
    public interface OnCheckDistanceItemClickListener {
        void onClickLeft(int position, String name, String id);
        void onClickRight(int position,String name,int distance);
    }

    /**
     * Outside-touch dismissal and focus are set on each show. The empty BitmapDrawable gives the
     * popup a background, which PopupWindow needs on older platform versions before outside
     * touches and the back key can dismiss it.
     */
    public void showChipsDropDown(View parent, int xoff, int yoff) {
        chips.setOutsideTouchable(true);
        chips.setFocusable(true);
        chips.setBackgroundDrawable(new BitmapDrawable());
        chips.showAsDropDown(parent, xoff, yoff);
    }

    /**
     * Same setup as showChipsDropDown, but the popup is placed by gravity and offsets in the
     * parent's window instead of being anchored below a view.
     */
    public void showChipsAtLocation(View parent, int gravity, int x, int y) {
        chips.setOutsideTouchable(true);
        chips.setFocusable(true);
        chips.setBackgroundDrawable(new BitmapDrawable());
        chips.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Closes the popup if it is open and does nothing when it is already closed.
     */
    public void onDismiss() {
        if (chips.isShowing()) {
            chips.dismiss();
        }
    }

    public boolean isShow() {
        return chips.isShowing();
    }

    /**
     * Binds one row per mCountyResult item. In local mode, row 0 shows the forward arrow, since
     * tapping it opens the distance column.
     */
    class CheckLeftAdapter extends RecyclerView.Adapter<CheckLeftHolder> {

        @Override
        public CheckLeftHolder onCreateViewHolder(ViewGroup viewGroup) {
            return new CheckLeftHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_check_distance_left, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(CheckLeftHolder checkLeftHolder, int i) {
            if(i==0 && isLocal){
                checkLeftHolder.itemLeftForWard.setVisibility(View.VISIBLE);
            }else{
                checkLeftHolder.itemLeftForWard.setVisibility(View.GONE);
            }
            checkLeftHolder.itemLeftContent.setText(mCountyResult.getItem(i).getString("zoneName"));
            // Both branches set colours because holders are recycled, so a reused row must lose
            // any earlier highlight.
            if(position==i){
                checkLeftHolder.itemLeftContent.setTextColor(0xFF03A9F4);
                checkLeftHolder.itemLeftLayout.setBackgroundColor(0x70D8D8D8);
            }else{
                checkLeftHolder.itemLeftContent.setTextColor(0xFF757575);
                checkLeftHolder.itemLeftLayout.setBackgroundColor(0xFFFFFF);
            }
        }

        @Override
        public int getItemCount() {
            return mCountyResult.getItemsCount();
        }
    }

    class CheckLeftHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLeftLayout;
        public TextView itemLeftContent;
        public ImageView itemLeftForWard;
        public CheckLeftHolder(View itemView) {
            super(itemView);
            itemLeftLayout=(RelativeLayout) itemView.findViewById(R.id.itemLeftLayout);
            itemLeftContent = (TextView) itemView.findViewById(R.id.itemLeftContent);
            itemLeftForWard= (ImageView) itemView.findViewById(R.id.itemLeftForWard);
        }
    }

    /**
     * Binds one row per label in distanceVector, and the row equal to positionDistance gets the
     * highlight colour.
     */
    class CheckRightAdapter extends RecyclerView.Adapter<CheckRightHolder> {

        @Override
        public CheckRightHolder onCreateViewHolder(ViewGroup viewGroup) {
            return new CheckRightHolder(LayoutInflater.from(context)
                                            .inflate(R.layout.item_check_distance_right, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(CheckRightHolder checkRightHolder, int position) {
            if(positionDistance==position){
                checkRightHolder.itemRightContent.setTextColor(0xFF03A9F4);
            }
            checkRightHolder.itemRightContent.setText(distanceVector.get(position));
        }

        @Override
        public int getItemCount() {
            return distanceVector.size();
        }
    }

    class CheckRightHolder extends RecyclerView.ViewHolder {
        public TextView itemRightContent;
        public CheckRightHolder(View itemView) {
            super(itemView);
            itemRightContent = (TextView) itemView.findViewById(R.id.itemRightContent);
        }
    }
}
