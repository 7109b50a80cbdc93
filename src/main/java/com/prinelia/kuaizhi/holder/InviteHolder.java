/*
 * Caches the views of one invite row, including a button and a nested RecyclerView, each found
 * once by id in the constructor.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.FlatButton;
import io.simi.widget.RecyclerView;

public class InviteHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemInviteStatusLayout;
    public TextView itemInviteName;
    public TextView itemInviteJob;
    public TextView itemInviteDate;
    public FlatButton itemInviteStatus;
    public RecyclerView itemInviteStatuses;

    public InviteHolder(View itemView) {
        super(itemView);

        itemInviteName=(TextView)itemView.findViewById(R.id.item_invite_name);
        itemInviteDate=(TextView)itemView.findViewById(R.id.item_invite_date);
        itemInviteJob=(TextView)itemView.findViewById(R.id.item_invite_job);
        itemInviteStatus=(FlatButton)itemView.findViewById(R.id.item_invite_status);
        // A list inside this row; the holder only finds it and sets nothing on it, so its adapter
        // and layout setup fall to whoever binds the row.
        itemInviteStatuses=(RecyclerView)itemView.findViewById(R.id.item_invite_statuses);
        itemInviteStatusLayout=(RelativeLayout)itemView.findViewById(R.id.item_invite_status_layout);
    }
}
