/*
 * Shows the members of a one-to-one chat by nickname. When the UI options allow member invites, it
 * appends one trailing "+" cell after them. The item count and the view type both derive that
 * extra cell from the base item count, so any change to one must be matched in the other.
 */
package com.belrania.lanch.im.business.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.common.widget.recycler.adapter.BaseViewHolder;
import com.belrania.lanch.im.LhImUIKit;
import com.belrania.lanch.im.R;
import com.belrania.lanch.im.helper.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

public class P2PChatDetailAdapter extends BaseRecyclerAdapter<UserInfo, P2PChatDetailAdapter.VH> {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ADD = 1;

    public P2PChatDetailAdapter(Context context, List<? extends UserInfo> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // index is 0 exactly at the first position past the member rows. With three users the
        // count is 4, and position 3 gives index 0, so it becomes the add cell.
        int index = position - super.getItemCount();
        if (!LhImUIKit.getUIOptions().disableTeamMemberInvite && index == 0) {
            return TYPE_ADD;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            return new VH(inflate(R.layout.list_im_chat_memeber_item, parent));
        } else {
            return new VH(inflate(R.layout.list_im_chat_memeber_action_item, parent));
        }
    }

    @Override
    public int getItemCount() {
        // The add cell is appended only when there is at least one member; an empty list shows no
        // rows at all.
        if (!LhImUIKit.getUIOptions().disableTeamMemberInvite && super.getItemCount() > 0) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Tests the holder's type rather than the position, because the add cell has no UserInfo
        // behind it.
        if (holder.getItemViewType() == TYPE_ADD) {
            holder.tvUsername.setText("+");
        } else {
            UserInfo member = getItem(position);
            holder.tvUsername.setText(UserInfoHelper.getNickname(member.getAccount(), SessionTypeEnum.P2P));
        }
    }

    static class VH extends BaseViewHolder {
        TextView tvUsername;

        public VH(View itemView) {
            super(itemView);
            tvUsername = itemView.findViewById(R.id.tv_username);
        }
    }
}
