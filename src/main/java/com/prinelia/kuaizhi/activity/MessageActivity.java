/*
 * Shows a two-tab list of messages: a notice tab fed from NOTICE_LIST and a private tab fed from
 * MESSAGE_LIST. One adapter draws both tabs from a shared vector of MessageEntity. A tab switch
 * resets paging and bumps loadId, so callbacks from the old tab's request drop themselves. The
 * list widget's lack-data callback pulls the next page for the current tab, and the page count
 * comes from the server's count field at ten items per page. When a request fails,
 * ResolveHelper.onResolveConnect is consulted, and on reconnect refreshPage restarts the current
 * tab.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.MessageEntity;
import com.prinelia.kuaizhi.ui.CustomProgressView;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.EKZMethod;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.widget.RecyclerView;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private MessageAdapter messageAdapter;
    private RecyclerView messageRecyclerView;
    private TextView messagePrivate, messageNotice;
    /**
     * Backing list for the adapter, shared by both tabs; a load that starts at page 0 clears it,
     * and each successful page appends to it.
     */
    private Vector<MessageEntity> messageEntities = new Vector<>();
    private CustomProgressView loadingView;
    /**
     * Zero-based index of the next page to request; advanced after each successful page and reset
     * to 0 on a tab switch or reconnect.
     */
    private int page = 0;
    /**
     * Page count derived from the server's count field; starting at 1 lets the first request pass
     * the page < totalPage check before any count is known.
     */
    private int totalPage = 1;
    /**
     * Set in each request's onStart and cleared in the current request's onFinish or on a tab
     * switch. The load methods check it so that only one request per tab runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Counts tab switches. A request whose captured value no longer matches belongs to the old
     * tab and its callbacks are ignored.
     */
    private int loadId = 0;
    /**
     * Pairs the one-second timer with each request's onFinish: the timer hides the loading view
     * only if no request is running and then clears this flag, while onFinish hides it only once
     * this flag is false, so a request finishing within the second leaves hiding to the timer and
     * a slower one hides the view itself.
     */
    private boolean isShow = true;
    /**
     * Selects the tab: true for notices, false for private messages; onLackData and refreshPage
     * use it to pick the loader.
     */
    private boolean isNotice=true;
    /**
     * Raw extra read from the intent; "1" opens the notice tab and "2" the private tab, and any
     * other value leaves the defaults.
     */
    private String messageType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("通知中心");
        messageRecyclerView = (RecyclerView) findViewById(R.id.messageRecyclerView);
        messageNotice = (TextView) findViewById(R.id.messageNotice);
        messagePrivate = (TextView) findViewById(R.id.messagePrivate);
        loadingView = (CustomProgressView) findViewById(R.id.loadingView);
        loadingView.startLoading(R.anim.loading);
        loadingView.setVisibility(View.VISIBLE);
        // Hidden after one second unless a request is still running; see isShow.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                }
                isShow = false;
            }
        }, 1000);
        messageType=getIntent().getStringExtra(App.Notification_key);
        // A tab is chosen only when the key constant equals "key1" and the extra is present.
        if(App.Notification_key.equals("key1") && messageType!=null){
            if(messageType.equals("1")){
                isNotice=true;
                clickNotice();
            }else if(messageType.equals("2")){
                isNotice=false;
                clickPrivate();
            }
        }
        messageNotice.setOnClickListener(this);
        messagePrivate.setOnClickListener(this);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(this);
        messageRecyclerView.setAdapter(messageAdapter);
        // Dispatches to the current tab's loader when the list needs more rows; isLoading() here
        // always reports false, so repeated triggers are filtered by the loaders' own page and
        // isLoading checks.
        messageRecyclerView.setOnLackDataListener(new RecyclerView.OnLackDataListener() {
            @Override
            public int minNumber() {
                return 4;
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public void onLackData() {
                if(isNotice){
                    loadNoticeMessage();
                }else{
                    loadMoreDatas();
                }

            }
        });
        // The loader's guard on page, totalPage and isLoading decides whether this call actually
        // sends a request.
        loadNoticeMessage();
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already active does nothing; only a change of tab resets and
        // reloads.
        switch (v.getId()) {
            case R.id.messageNotice:
                if(!isNotice){
                    clickNotice();
                }
                break;
            case R.id.messagePrivate:
                if(isNotice){
                    clickPrivate();
                }
                break;
        }
    }

    /**
     * Switches to the notice tab: shows the loading view, restyles both tab labels, bumps loadId
     * to orphan any request in flight, and resets paging so loadNoticeMessage starts from page 0
     * and clears the list.
     */
    private void clickNotice(){
        loadingView.setVisibility(View.VISIBLE);
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                }
                isShow = false;
            }
        }, 1000);
        messagePrivate.setBackgroundDrawable(null);
        messageNotice.setBackgroundResource(R.drawable.text_corner_solid);
        messageNotice.setTextColor(getResources().getColor(R.color.WHITE));
        messagePrivate.setTextColor(getResources().getColor(R.color.DEFAULT_THEME));
        isNotice=true;
        loadId++;
        // Cleared here because the old tab's request returns early from onFinish once loadId has
        // changed, so the flag would otherwise stay set and block the new tab.
        isLoading=false;
        page=0;
        totalPage=1;
        loadNoticeMessage();
    }

    /**
     * Mirror of clickNotice for the private tab; its first page comes from refreshDates, and later
     * pages come from loadMoreDatas.
     */
    private void clickPrivate(){
        loadingView.setVisibility(View.VISIBLE);
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                }
                isShow = false;
            }
        }, 1000);
        messageNotice.setBackgroundDrawable(null);
        messagePrivate.setBackgroundResource(R.drawable.text_corner_solid);
        messageNotice.setTextColor(getResources().getColor(R.color.DEFAULT_THEME));
        messagePrivate.setTextColor(getResources().getColor(R.color.WHITE));
        isNotice=false;
        loadId++;
        isLoading=false;
        page=0;
        totalPage=1;
        refreshDates();
    }

    /**
     * Holds the time, content and title views of one item_message row.
     */
    class MessageHolder extends io.simi.widget.RecyclerView.ViewHolder {
        public TextView time, content, title;

        public MessageHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.item_message_time);
            content = (TextView) itemView.findViewById(R.id.item_message_content);
            title = (TextView) itemView.findViewById(R.id.item_message_title);
        }
    }

    /**
     * Reads messageEntities directly, so the loaders only need to append and call
     * notifyDataSetChanged.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
        private Context context;

        public MessageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup viewGroup) {
            return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return messageEntities.size();
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            MessageEntity message=messageEntities.get(position);
            holder.time.setText(EKZMethod.formatTime(message.getDatetime()));
            holder.content.setText(message.getContent());
            // An empty title is replaced by a fixed fallback text.
            holder.title.setText(message.getTitle().equals("")?"收到一条信息哦":message.getTitle());
        }
    }
    /**
     * Requests the next notice page of ten when more pages remain and nothing is loading. Each
     * callback compares the captured id with loadId and drops itself once the tab has changed. The
     * response goes through ResolveHelper.onResolve; only its success branch changes state, by
     * advancing page, recomputing totalPage and appending entries.
     */
    private void loadNoticeMessage(){
        if(page<totalPage && !isLoading){
            final int id=loadId;
            // A load at page 0 starts a new list, dropping the rows of the previous tab or
            // attempt.
            if(page==0){
                messageEntities.clear();
            }
            HttpParams params=new HttpParams();
            params.put("page",page);
            params.put("size",10);
            EKZClient.newTask(HTTP.GET, EKZClient.URL.NOTICE_LIST, params, new OnHttpResponseListener() {
                @Override
                public void onStart() {
                    isLoading=true;
                }

                @Override
                public void onFinish() {
                    if(id!=loadId){
                        return;
                    }
                    isLoading=false;
                    if (!isShow) {
                        loadingView.setVisibility(View.GONE);
                        isShow = true;
                    }
                }

                @Override
                public void onSuccess(String result) {
                    ResolveHelper.onResolve(result, new OnResolveListener() {
                        @Override
                        public void success(String response) {
                            if(id!=loadId){
                                return;
                            }
                            page++;
                            try{
                                JSONArray array=new JSONObject(response).getJSONArray("list");
                                totalPage=new JSONObject(response).getInt("count");
                                // Rounds the item count up to whole pages of ten: 25 gives 2 + 1 =
                                // 3, 20 gives 2, and 0 gives 0, which stops any further loads.
                                totalPage=totalPage%10==0?totalPage/10:totalPage/10+1;
                                for(int i=0,length=array.length();i<length;i++){
                                    messageEntities.add(new MessageEntity(array.getJSONObject(i)));
                                }
                                messageAdapter.notifyDataSetChanged();
                            }catch (JSONException e){
                                ResolveHelper.e(e.toString());
                            }
                        }

                        @Override
                        public void failed(String message) {

                        }

                        @Override
                        public void error(String message) {

                        }
                    });
                }

                @Override
                public void onFailure(Exception e) {
                    if(id!=loadId){
                        return;
                    }
                    // On reconnect the current tab restarts from page 0 through refreshPage;
                    // otherwise a network error message is shown.
                    ResolveHelper.onResolveConnect(EKZClient.URL.NOTICE_LIST, e.toString(), new OnConnectListener() {
                        @Override
                        public void connect() {
                            Log.v("==LoginManager==", "connect success");
                            refreshPage();
                        }

                        @Override
                        public void error(String e) {
                            ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads the first private-message page. Unlike the other loaders, it checks only isLoading,
     * always asks for page 0, and sets page to 1 instead of incrementing it. Entries here are
     * built with MessageEntity's two-argument constructor.
     */
    private void refreshDates() {
        if (!isLoading) {
            final int id = loadId;
            if (page == 0) {
                messageEntities.clear();
            }
            HttpParams params = new HttpParams();
            params.put("page", 0);
            params.put("size", 10);
            EKZClient.newTask(HTTP.GET, EKZClient.URL.MESSAGE_LIST, params, new OnHttpResponseListener() {
                @Override
                public void onStart() {
                    isLoading = true;
                }

                @Override
                public void onFinish() {
                    if (id != loadId) {
                        return;
                    }
                    isLoading = false;
                    if (!isShow) {
                        loadingView.setVisibility(View.GONE);
                        isShow = true;
                    }
                }

                @Override
                public void onSuccess(String result) {
                    ResolveHelper.onResolve(result, new OnResolveListener() {
                        @Override
                        public void success(String response) {
                            if (id != loadId) {
                                return;
                            }
                            page = 1;
                            try {
                                JSONArray array = new JSONObject(response).getJSONArray("list");
                                totalPage = new JSONObject(response).getInt("count");
                                // Same rounding as the notice tab: 13 messages give 1 + 1 = 2
                                // pages.
                                totalPage = totalPage % 10 == 0 ? totalPage / 10 : totalPage / 10 + 1;
                                for (int i = 0, length = array.length(); i < length; i++) {
                                    messageEntities.add(new MessageEntity(array.getJSONObject(i),true));
                                }
                                messageAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                ResolveHelper.e(e.toString());
                            }
                        }

                        @Override
                        public void failed(String message) {

                        }

                        @Override
                        public void error(String message) {

                        }
                    });
                }

                @Override
                public void onFailure(Exception e) {
                    if (id != loadId) {
                        return;
                    }
                    ResolveHelper.onResolveConnect(EKZClient.URL.MESSAGE_LIST, e.toString(), new OnConnectListener() {
                        @Override
                        public void connect() {
                            Log.v("==LoginManager==", "connect success");
                            refreshPage();
                        }

                        @Override
                        public void error(String e) {
                            ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                        }
                    });
                }
            });
        }
    }

    /**
     * Restarts the current tab from page 0. isLoading is reset so that the loader's guard lets the
     * new request through. loadId is left unchanged, so callbacks of a request already in flight
     * still apply.
     */
    private void refreshPage() {
        isLoading=false;
        page=0;
        totalPage=1;
        if(isNotice){
            loadNoticeMessage();
        }else{
            refreshDates();
        }
    }

    /**
     * Fetches further private-message pages after refreshDates has set page to 1 and totalPage;
     * the list is never cleared here.
     */
    private void loadMoreDatas() {
        if (page < totalPage && !isLoading) {
            final int id = loadId;
            HttpParams params = new HttpParams();
            params.put("page", page);
            params.put("size", 10);
            EKZClient.newTask(HTTP.GET, EKZClient.URL.MESSAGE_LIST, params, new OnHttpResponseListener() {
                @Override
                public void onStart() {
                    isLoading = true;
                }

                @Override
                public void onFinish() {
                    if (id != loadId) {
                        return;
                    }
                    isLoading = false;
                    if (!isShow) {
                        loadingView.setVisibility(View.GONE);
                        isShow = true;
                    }
                }

                @Override
                public void onSuccess(String result) {
                    // The raw result is parsed directly, without ResolveHelper.onResolve, and
                    // totalPage keeps the value set by refreshDates.
                    if (id != loadId) {
                        return;
                    }
                    page++;
                    try {
                        JSONArray array = new JSONObject(result).getJSONArray("list");
                        for (int i = 0, length = array.length(); i < length; i++) {
                            messageEntities.add(new MessageEntity(array.getJSONObject(i)));
                        }
                        messageAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        ResolveHelper.e(e.toString());
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (id != loadId) {
                        return;
                    }
                    ResolveHelper.onResolveConnect(EKZClient.URL.MESSAGE_LIST, e.toString(), new OnConnectListener() {
                        @Override
                        public void connect() {
                            Log.v("==LoginManager==", "connect success");
                            refreshPage();
                        }

                        @Override
                        public void error(String e) {
                            ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
