/*
 * Lists registration invites in an io.simi RecyclerView, each row built from a String array of
 * name, date, remark and a status code. The status code picks the label text and background
 * colour, and refresh swaps in a new list and rebinds every row.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.InviteRegisterHolder;

import io.simi.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器：邀请(邀请统计->  注册邀请)
 */
public class InviteRegisterAdapter extends RecyclerView.Adapter<InviteRegisterHolder> {

    private Context context;
    private List<String[]> data = new ArrayList<>();

    public InviteRegisterAdapter(Context context, List<?> data) {
        // The cast is unchecked, so a list holding anything but String arrays fails only later, in
        // onBindViewHolder.
        this.data = (List<String[]>) data;
        this.context = context;
    }

    @Override
    public InviteRegisterHolder onCreateViewHolder(ViewGroup viewGroup) {
        // 实例化InviteRegisterHolder
        return new InviteRegisterHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_register, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(InviteRegisterHolder inviteRegisterHolderViewHolder, int position) {
        // 进行数据赋值
        String[] data = this.data.get(position);
        inviteRegisterHolderViewHolder.itemInviteRegisterName.setText(data[0]);
        inviteRegisterHolderViewHolder.itemInviteRegisterDate.setText(data[1]);
        inviteRegisterHolderViewHolder.itemInviteRegisterRemark.setText(data[2]);

        //状态
        String status;
        // Each array needs at least four entries. Code "2" means success and "3" means failure,
        // shown with a semi-transparent gray (alpha 0x55). Any other string means still inviting,
        // and a null code throws in the switch.
        switch (data[3]) {
            case "2":
                inviteRegisterHolderViewHolder.itemInviteRegisterStatus.setBackgroundColor(0xFFF3456D);
                status = "成功";
                break;
            case "3":
                inviteRegisterHolderViewHolder.itemInviteRegisterStatus.setBackgroundColor(0x55AAAAAA);
                status = "失败";
                break;
            default:
                inviteRegisterHolderViewHolder.itemInviteRegisterStatus.setBackgroundColor(0xFF009EFC);
                status = "邀请中";
                break;
        }
        inviteRegisterHolderViewHolder.itemInviteRegisterStatus.setText(status);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void refresh(List<?> data) {
        this.data = (List<String[]>) data;

        notifyDataSetChanged();
    }
}
