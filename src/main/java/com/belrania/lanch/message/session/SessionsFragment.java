/*
 * Keeps a list of the account's recent chat sessions current. initContentLayout builds the list
 * and adapter, registers contactObserver with the SDK's recent-contact observer, and loads once.
 * Each change notice then runs refresh, which queries the whole recent list again and replaces the
 * adapter data. onDestroyView unregisters that same observer instance, so the registration lasts
 * only as long as the view. Each row looks up its display name when it is bound, falling back to
 * the contact id.
 */
package com.belrania.lanch.message.session;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.im.R;
import com.belrania.lanch.rl.share.base.BaseFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The chat account's recent sessions, the latest first: who (the other person or the team), the
 * last message, its time and the unread count. It reloads whenever the sessions change.
 */
public class SessionsFragment extends BaseFragment {
    private SessionAdapter adapter;
    /**
     * Ignores the changed contacts it is handed and reloads the full list instead. It is held in a
     * field because unregistering needs the very instance that was registered.
     */
    private final Observer<List<RecentContact>> contactObserver = contacts -> refresh();

    public static SessionsFragment newInstance() {
        return new SessionsFragment();
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_im_sessions;
    }

    @Override
    protected int contentResId() {
        return R.id.rv_sessions;
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.rv_sessions);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // refresh dereferences adapter, so the adapter has to exist before the observer is
        // registered and before the first load below.
        adapter = new SessionAdapter(getContext());
        list.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(contactObserver, true);
        refresh();
    }

    @Override
    public void onDestroyView() {
        // The false flag removes contactObserver, pairing the registration made in
        // initContentLayout; afterwards no change notice reaches refresh.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(contactObserver, false);
        super.onDestroyView();
    }

    private void refresh() {
        // A blocking query, so it runs on whatever thread calls refresh; from initContentLayout
        // that is the main thread.
        List<RecentContact> contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        adapter.setData(contacts);
        // The data is replaced before the state is chosen, so an emptied session list also clears
        // the old rows before the empty state appears.
        if (contacts.isEmpty()) {
            controller.showEmpty("暂无会话");
        } else {
            loadedSuccess();
        }
    }

    static class SessionAdapter extends BaseRecyclerAdapter<RecentContact, SessionAdapter.Holder> {
        /**
         * Month-day and 24-hour time with no year. There is one instance per adapter, used only
         * while binding rows on the main thread.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        SessionAdapter(Context context) {
            super(context, null);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(inflate(R.layout.layout_im_session_item, parent));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            RecentContact contact = getItem(position);
            holder.tvName.setText(nameOf(contact));
            holder.tvContent.setText(contact.getContent());
            holder.tvTime.setText(format.format(new Date(contact.getTime())));
            int unread = contact.getUnreadCount();
            // Counts above 99 are capped, for example 150 shows "99+" and 7 shows "7". A count of
            // 0 still gets its text, but the next line hides the badge.
            holder.tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }

        private static String nameOf(RecentContact contact) {
            // Team sessions show the team's name and all others show the user's name. Either
            // lookup falls back to the raw contact id when it finds no record.
            if (contact.getSessionType() == SessionTypeEnum.Team) {
                Team team = NIMClient.getService(TeamService.class).queryTeamBlock(contact.getContactId());
                return team != null ? team.getName() : contact.getContactId();
            }
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(contact.getContactId());
            return user != null ? user.getName() : contact.getContactId();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView tvName, tvContent, tvTime, tvUnread;

            Holder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_session_name);
                tvContent = itemView.findViewById(R.id.tv_session_content);
                tvTime = itemView.findViewById(R.id.tv_session_time);
                tvUnread = itemView.findViewById(R.id.tv_session_unread);
            }
        }
    }
}
