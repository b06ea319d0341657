/*
 * Shows team members by display name. For an admin it appends action cells after them: add and
 * then delete, or delete alone when invites are disabled in the UI options. getItemCount and
 * getItemViewType must agree on how many cells follow the members.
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
import com.belrania.lanch.im.helper.TeamHelper;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class TeamMembersAdapter extends BaseRecyclerAdapter<TeamMember, TeamMembersAdapter.VH> {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;

    private boolean isSelfAdmin;

    public TeamMembersAdapter(Context context, List<? extends TeamMember> data) {
        super(context, data);
    }

    /**
     * Changes the count and the view types but redraws nothing, so a data refresh must follow.
     */
    public void setIsSelfAdmin(boolean isSelfAdmin) {
        this.isSelfAdmin = isSelfAdmin;
    }

    @Override
    public int getItemViewType(int position) {
        if (isSelfAdmin) {
            // index counts positions past the member rows. With five members, an admin and invites
            // on, the count is 7, position 5 is add and position 6 is delete; with invites off,
            // the count is 6 and position 5 is delete.
            int index = position - super.getItemCount();
            if (index == 0) {
                return !LhImUIKit.getUIOptions().disableTeamMemberInvite ? TYPE_ADD : TYPE_DELETE;
            } else if (index == 1) {
                return TYPE_DELETE;
            }
        }
        return TYPE_NORMAL;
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
        // Unlike the one-to-one list, the action cells are added even when there are no members.
        if (isSelfAdmin) {
            if (LhImUIKit.getUIOptions().disableTeamMemberInvite) {
                return super.getItemCount() + 1;
            }
            return super.getItemCount() + 2;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Action cells are told apart by holder type; only normal rows read a TeamMember.
        if (holder.getItemViewType() == TYPE_ADD) {
            holder.tvUsername.setText("+");
        } else if (holder.getItemViewType() == TYPE_DELETE) {
            holder.tvUsername.setText("-");
        } else {
            TeamMember member = getItem(position);
            String displayName = TeamHelper.getTeamMemberDisplayName(member.getTid(), member.getAccount());
            holder.tvUsername.setText(displayName);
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
