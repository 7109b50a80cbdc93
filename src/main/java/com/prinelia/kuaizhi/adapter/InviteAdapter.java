/*
 * Lists first-level invited friends in an io.simi RecyclerView; each row shows a name, a date, an
 * underlined job title and a coloured status label. Tapping the label flips the entity's tag flag
 * and asks for that row to be rebound. On rebind, a true flag shows a nested status list built
 * with StatusAdapter and sized to its entry count, while false hides it. The expanded state
 * therefore lives in the InviteEntity objects, not in the views.
 */
package com.prinelia.kuaizhi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.holder.InviteHolder;
import com.prinelia.kuaizhi.model.InviteEntity;

import io.simi.utils.Unit;
import io.simi.widget.RecyclerView;

import java.util.Vector;

/**
 * RecyclerView适配器：邀请(邀请好友->  一级好友)
 */
public class InviteAdapter extends RecyclerView.Adapter<InviteHolder> {

    private Context context;
    private Vector<InviteEntity> inviteEntities = new Vector<>();
    /**
     * Holds the same Context as context; it is only passed on to StatusAdapter.
     */
    private Context mContext;

    public InviteAdapter(Context context, Vector<InviteEntity> data) {
        this.inviteEntities = data;
        this.context = context;
        this.mContext = context;
    }

    @Override
    public InviteHolder onCreateViewHolder(ViewGroup viewGroup) {
        //实例化InviteHolder
        return new InviteHolder(LayoutInflater.from(context).inflate(R.layout.item_invite, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final InviteHolder inviteHolder, final int position) {
        //进行数据赋值
        final InviteEntity inviteEntity = inviteEntities.get(position);    //取出InviteEntity
        //默认申请人名字
        inviteHolder.itemInviteName.setText(inviteEntity.getName());
        //认证时间
        inviteHolder.itemInviteDate.setText(inviteEntity.getDate());
        //申请职位
        inviteHolder.itemInviteJob.setText(Html.fromHtml("<u>" + inviteEntity.getJob() + "</u>"));
        //设置点击事件
        inviteHolder.itemInviteJob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        //状态
        switch (inviteEntity.getStatus()) {
            // Status codes 10, 20 and 30 each get their own label and colour, and 40, 80 and 81
            // all mean success. Any other code, 0 included, shows as failed in gray.
            case 10:
                inviteHolder.itemInviteStatus.setText("推荐中");
                inviteHolder.itemInviteStatus.setBackgroundColor(Color.parseColor("#00b58a"));
                break;
            case 20:
                inviteHolder.itemInviteStatus.setText("面试中");
                inviteHolder.itemInviteStatus.setBackgroundColor(Color.parseColor("#009EFC"));
                break;
            case 30:
                inviteHolder.itemInviteStatus.setText("体检中");
                inviteHolder.itemInviteStatus.setBackgroundColor(Color.parseColor("#9966CC"));
                break;
            case 40:
            case 80:
            case 81:
                inviteHolder.itemInviteStatus.setText("成功");
                inviteHolder.itemInviteStatus.setBackgroundColor(Color.RED);
                break;
            default:
                inviteHolder.itemInviteStatus.setText("失败");
                inviteHolder.itemInviteStatus.setBackgroundColor(Color.GRAY);
                break;
        }
        //添加事件(展开/收起状态列表)
        inviteHolder.itemInviteStatus.setOnClickListener(new View.OnClickListener() {

            // The listener captures this row's entity and position at bind time; refresh then
            // triggers a rebind that reads the flipped flag.
            @Override
            public void onClick(View v) {
                //状态置反
                inviteEntity.setTag(!inviteEntity.isTag());
                refresh(position, inviteEntity);
            }
        });
        //状态显示内容
        if (inviteEntity.isTag()) {
            //显示
            inviteHolder.itemInviteStatusLayout.setVisibility(View.VISIBLE);
            //赋值
            inviteHolder.itemInviteStatuses.setAdapter(new StatusAdapter(mContext, inviteEntity.getStatusList()));
            //高度变化
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inviteHolder.itemInviteStatuses.getLayoutParams();
            // Gives the nested list a fixed height of 82 dp per status, converted to pixels: 3
            // statuses give 246 dp and an empty list gives 0. The cast needs the list's layout
            // params to be RelativeLayout.LayoutParams.
            params.height = Unit.dp2px(context, inviteEntity.getStatusList().size() * 82);
            inviteHolder.itemInviteStatuses.setLayoutParams(params);
        } else {
            //隐藏
            inviteHolder.itemInviteStatusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return inviteEntities.size();
    }

    //刷新数据
    public void refresh(int position, InviteEntity data) {
        // Copies the flag onto the list entry at position, which is the same object when called
        // from the status click, then rebinds only that row.
        inviteEntities.get(position).setTag(data.isTag());

        notifyItemChanged(position);
    }
}
