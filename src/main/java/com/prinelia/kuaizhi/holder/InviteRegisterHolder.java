/*
 * Caches three text views and a button for one invite-register row, found by id once when the
 * holder is built, in public fields for binding code to fill.
 */
package com.prinelia.kuaizhi.holder;

import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

import io.simi.widget.FlatButton;
import io.simi.widget.RecyclerView;

public class InviteRegisterHolder extends RecyclerView.ViewHolder {
    public TextView itemInviteRegisterName;
    public TextView itemInviteRegisterDate;
    public TextView itemInviteRegisterRemark;
    public FlatButton itemInviteRegisterStatus;

    public InviteRegisterHolder(View itemView) {
        super(itemView);

        itemInviteRegisterName=(TextView)itemView.findViewById(R.id.item_invite_register_name);
        itemInviteRegisterDate=(TextView)itemView.findViewById(R.id.item_invite_register_date);
        itemInviteRegisterRemark=(TextView)itemView.findViewById(R.id.item_invite_register_remark);
        // Cast to FlatButton from io.simi.widget, so the layout must use that widget at this id.
        itemInviteRegisterStatus=(FlatButton)itemView.findViewById(R.id.item_invite_register_status);
    }

}
