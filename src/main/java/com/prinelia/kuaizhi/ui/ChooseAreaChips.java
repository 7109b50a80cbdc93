/*
 * Shows a full-screen popup that lets the user pick a county within the current city, or tap the
 * city row to go back to choosing a city. The constructor inflates the layout and builds the
 * PopupWindow. showChipsDropDown then fetches the county list for cityCode, puts an all entry with
 * id -1 first, sizes the three-column grid to fit every row and installs a fresh adapter. Picks
 * are reported through OnChangeCoutryListener and close the popup. The setters change fields that
 * those later steps read, so they take effect on the next load, bind or city tap.
 */
package com.prinelia.kuaizhi.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.CountyEntity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnClickSafeListener;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.utils.Unit;
import io.simi.widget.RecyclerView;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAreaChips {

    private Context context;
    private RelativeLayout chipsChooseCity;
    private RecyclerView chipsChooseAreaGrid;
    private View chipsChooseAreaLayout;
    private TextView chipsChooseAreaCity;
    private PopupWindow chips;
    private ProgressBar loading;

    private Vector<CountyEntity> mCountyEntities = new Vector<>();
    private OnChangeCoutryListener listeners;
    private String cityName;
    private String cityCode;
    private String areaName;
    /**
     * Set while a request is in flight so repeated calls to loadCountry do not start another one.
     */
    private boolean isLoading = false;
    public ChooseAreaChips(final Context context, String cityName, final String cityCode, String areaName, final OnChangeCoutryListener listener){
        this.context = context;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.areaName = areaName;
        listeners = listener;
        // Inflated with no parent, since the view becomes the PopupWindow's content rather than
        // part of an existing hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.chips_choose_area,null);
        loading = (ProgressBar) view.findViewById(R.id.progressBar);
        chipsChooseAreaCity = (TextView) view.findViewById(R.id.chipsChooseAreaCity);
        chipsChooseCity = (RelativeLayout) view.findViewById(R.id.chipsChooseCity);
        chipsChooseAreaGrid = (RecyclerView) view.findViewById(R.id.chipsChooseAreaGrid);
        chipsChooseAreaLayout = view.findViewById(R.id.chipsChooseAreaLayout);
        chipsChooseAreaGrid.setLayoutManager(new GridLayoutManager(context,3));
        chipsChooseAreaCity.setText("当前城市：  "+cityName);

        // The progress bar is made visible only here; onFinish hides it, so later reloads run with
        // no visible spinner.
        loading.setVisibility(View.VISIBLE);

        chipsChooseCity.setOnClickListener(new OnClickSafeListener() {
            @Override
            public void onClickSafe(View v) {
                // Passes the current cityName and cityCode fields.
                // setCityCode changes what this callback reports.
                listener.onChangeCity(ChooseAreaChips.this.cityName,ChooseAreaChips.this.cityCode);
                chips.dismiss();
            }
        });
        // Tapping this layout just closes the popup without reporting a choice.
        chipsChooseAreaLayout.setOnClickListener(new OnClickSafeListener() {
            @Override
            public void onClickSafe(View v) {
                chips.dismiss();
            }
        });

        // Created after the click listeners are set; this works because the listeners read chips
        // only when tapped, by which time it is assigned.
        chips = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    }

    /**
     * 获取区域信息
     */
    public void loadCountry(){
        // Returns at once while a request is running, so opening the popup again does not fetch
        // twice.
        if (isLoading){
            return;
        }
        HttpParams params = new HttpParams();
        // Sends size=30 with the request for the current cityCode.
        params.put("size",30);
        EKZClient.newTask(HTTP.GET, EKZClient.URL.GET_COUNTRY, cityCode, params, new OnHttpResponseListener() {
            @Override
            public void onSuccess(String responseText) {
                ResolveHelper.onResolve(responseText, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            // Cleared on every successful load so the list holds only this
                            // response, with the all entry first.
                            mCountyEntities.clear();
                            CountyEntity countyEntity = new CountyEntity();
                            // The all entry uses id -1, which the grid click reports as the area
                            // code "-1".
                            countyEntity.setId(-1L);
                            countyEntity.setZoneName("全部");
                            mCountyEntities.add(countyEntity);
                            for (int i = 0; i < jsonArray.length();i++){
                                mCountyEntities.add(new CountyEntity(jsonArray.getJSONObject(i)));
                            }
                            // Row count is the entry count divided by 3, rounded up: 7 entries
                            // give 3 rows and a grid 168 dp tall; 6 entries give 2 rows and 112
                            // dp.
                            int height ;
                            if (mCountyEntities.size() % 3 == 0){
                                height = mCountyEntities.size()/3;
                            }else{
                                height = (mCountyEntities.size()/3)+1;
                            }
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Unit.dp2px(context,56*height));
                            chipsChooseAreaGrid.setLayoutParams(params);
                            // A new adapter is installed on each load rather than notifying the
                            // old one.
                            chipsChooseAreaGrid.setAdapter(new CountryAdapter());
                        }catch (JSONException e){
                            Log.e("[Android]",e.toString());
                            e.printStackTrace();
                        }

                    }

                    // Failed and error results from the resolver are ignored; the grid keeps
                    // whatever it last showed.
                    @Override
                    public void failed(String response) {

                    }

                    @Override
                    public void error(String response) {

                    }
                });

            }

            @Override
            public void onFailure(Exception e) {
                ResolveHelper.onResolveConnect(EKZClient.URL.GET_COUNTRY, e.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==", "connect success");
                    }

                    @Override
                    public void error(String s) {
                        // Shown only when the connection check itself reports an error.
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onFinish() {
                isLoading = false;
                loading.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 显示浮层
     */
    public void showChipsDropDown(View parent,int xoff,int yoff) {
        // Reloads the county list on every drop-down open, unlike showChipsAtLocation, which shows
        // whatever was loaded before.
        loadCountry();
        chips.setOutsideTouchable(true);
        chips.setFocusable(true);
        // A background drawable is needed for outside touches to dismiss a PopupWindow on older
        // Android versions.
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

    /**
     * Only read by onBindViewHolder, so the highlight changes on the next bind, not at once.
     */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Only affects the next loadCountry request and the next city-row tap; the current grid is not
     * reloaded.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
        chipsChooseAreaCity.setText("当前城市：  "+cityName);
    }


    public interface OnChangeCoutryListener{
        void onChange(String areaName,String areaCode);
        void onChangeCity(String cityName,String cityCode);
    }

    class CountryAdapter extends RecyclerView.Adapter<Holder>{


        @Override
        public Holder onCreateViewHolder(ViewGroup parent) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chips_area,parent,false));
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            try{
                final CountyEntity countyEntity = mCountyEntities.get(position);
                holder.itemChipsAreaText.setText(countyEntity.getZoneName());
                // The entry whose name equals areaName gets the blue background and light blue
                // text; all others get the gray style.
                if (mCountyEntities.get(position).getZoneName().equals(areaName)){
                    holder.itemChipsAreaText.setBackgroundResource(R.drawable.btn_blue_soild);
                    holder.itemChipsAreaText.setTextColor(0xFF80C8FE);
                }else{
                    holder.itemChipsAreaText.setBackgroundResource(R.drawable.btn_gray_soild);
                    holder.itemChipsAreaText.setTextColor(0xFF636363);
                }
                holder.itemChipsAreaText.setOnClickListener(new OnClickSafeListener() {
                    @Override
                    public void onClickSafe(View v) {
                        // Reports the zone name and its id as text; for the all entry this is
                        // "-1".
                        listeners.onChange(countyEntity.getZoneName(),String.valueOf(countyEntity.getId()));
                        chips.dismiss();
                    }
                });
            }catch (Exception e){
                // Any exception while binding is logged, and the row keeps whatever it showed
                // before.
                Log.e("[kuaizhi]", e.toString());
            }
        }

        @Override
        public int getItemCount() {

            return mCountyEntities.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder{

        Button itemChipsAreaText;

        public Holder(View itemView) {
            super(itemView);
            itemChipsAreaText = (Button)itemView.findViewById(R.id.itemChipsAreaText);
        }
    }
}
