/*
 * Holds the team members picked so far, one row each showing the member's team display name.
 * setSelected adds a member or takes it out again, testing membership by account.
 */
package com.belrania.lanch.im.business.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.common.widget.recycler.adapter.BaseViewHolder;
import com.belrania.lanch.im.R;
import com.belrania.lanch.im.helper.TeamHelper;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class SelectedTeamMembersAdapter extends BaseRecyclerAdapter<TeamMember, SelectedTeamMembersAdapter.VH> {

    public SelectedTeamMembersAdapter(Context context, List<? extends TeamMember> data) {
        super(context, data);
    }

    public void setSelected(TeamMember member) {
        // An empty list cannot contain the member, so it is added without a scan.
        if (getItemCount() <= 0) {
            add(member);
            return;
        }
        // Membership is tested by account, but remove is handed the argument object itself, so
        // which row goes depends on the base adapter's removal rule.
        if (isSelected(member)) {
            remove(member);
        } else {
            add(member);
        }
    }

    /**
     * Linear scan that returns true at the first row whose account equals the member's.
     */
    private boolean isSelected(TeamMember member) {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            TeamMember m = getItem(i);
            if (TextUtils.equals(m.getAccount(), member.getAccount())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(inflate(R.layout.list_im_selected_members_item, parent));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        TeamMember member = getItem(position);
        holder.tvSelected.setText(TeamHelper.getTeamMemberDisplayName(member.getTid(), member.getAccount()));
    }

    static class VH extends BaseViewHolder {
        TextView tvSelected;

        public VH(View itemView) {
            super(itemView);
            tvSelected = itemView.findViewById(R.id.tv_selected);
        }
    }
}
