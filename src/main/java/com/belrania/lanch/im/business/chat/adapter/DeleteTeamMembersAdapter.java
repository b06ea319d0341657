/*
 * Lists team members. Each row shows the member's display name within the team and a check mark
 * that is on when the member's account appears in a selection list supplied from outside. That
 * list is held by reference and read only at bind time, so a caller changes it and then refreshes
 * the rows to show the new state.
 */
package com.belrania.lanch.im.business.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.common.widget.recycler.adapter.BaseViewHolder;
import com.belrania.lanch.im.R;
import com.belrania.lanch.im.helper.TeamHelper;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class DeleteTeamMembersAdapter extends BaseRecyclerAdapter<TeamMember, DeleteTeamMembersAdapter.VH> {
    private List<TeamMember> mSelectedMembers;

    public DeleteTeamMembersAdapter(Context context, List<? extends TeamMember> data) {
        super(context, data);
    }

    /**
     * Keeps the caller's list itself and redraws nothing, so a notify call must follow for the
     * change to appear.
     */
    public void setSelectedMembers(List<TeamMember> selectedMembers) {
        mSelectedMembers = selectedMembers;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(inflate(R.layout.list_im_delete_members_item, parent));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        TeamMember teamMember = getItem(position);
        holder.tvUsername.setText(TeamHelper.getTeamMemberDisplayName(teamMember.getTid(), teamMember.getAccount()));
        holder.ctvChecked.setChecked(isSelected(teamMember));
    }

    /**
     * Compares account strings rather than object identity, so a different TeamMember instance for
     * the same account still counts as selected; a null or empty selection leaves every row
     * unchecked.
     */
    private boolean isSelected(TeamMember member) {
        if (ArrayUtil.isEmpty(mSelectedMembers)) {
            return false;
        }
        for (TeamMember selectedMember : mSelectedMembers) {
            if (TextUtils.equals(selectedMember.getAccount(), member.getAccount())) {
                return true;
            }
        }
        return false;
    }

    static class VH extends BaseViewHolder {
        TextView tvUsername;
        TextView tvRole;
        TextView tvSummery;
        CheckedTextView ctvChecked;

        public VH(View itemView) {
            super(itemView);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvRole = itemView.findViewById(R.id.tv_role);
            tvSummery = itemView.findViewById(R.id.tv_summary);
            ctvChecked = itemView.findViewById(R.id.ctv_checked);
        }
    }
}
