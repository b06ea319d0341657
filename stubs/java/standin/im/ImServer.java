/*
 * The chat server behind the NIM SDK stand-in (com.netease.nimlib.sdk), kept in memory in the
 * app's process: the accounts with their tokens and names (provisioned by the backend stand-in from
 * its seed), the client's login, the sessions of every account with their last message and unread
 * count, the teams and their members. A message sent to a session reaches every member's session;
 * when the logged-in client is among them its observers are told, on the main thread.
 */
package standin.im;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImServer {
    private static ImServer current = new ImServer();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Group> teams = new LinkedHashMap<>();
    /** account → session key (type:id) → that account's session */
    private final Map<String, Map<String, Session>> sessions = new HashMap<>();
    private final List<Observer<List<RecentContact>>> contactObservers = new ArrayList<>();
    private String client;
    private Handler main;

    public static ImServer get() {
        return current;
    }

    /** A new empty server in place of the current one (the backend stand-in makes one per start). */
    public static ImServer reset() {
        current = new ImServer();
        return current;
    }

    public void addAccount(String account, String token, String name) {
        users.put(account, new User(account, token, name));
    }

    /** The account the app's client is logged in as, or null. */
    public String loggedInAccount() {
        return client;
    }

    /**
     * Sends a text from an account to a P2P session (the other account) or a team, as its members'
     * clients would receive it: every member's session takes the message, the others' unread counts
     * grow by one and the sender's is read.
     */
    public void send(String from, String sessionId, SessionTypeEnum type, String text, long time) {
        if (!users.containsKey(from)) {
            throw new IllegalArgumentException("no account " + from);
        }
        Map<String, String> contactOf = new LinkedHashMap<>();
        if (type == SessionTypeEnum.P2P) {
            if (!users.containsKey(sessionId)) {
                throw new IllegalArgumentException("no account " + sessionId);
            }
            contactOf.put(from, sessionId);
            contactOf.put(sessionId, from);
        } else {
            Group team = teams.get(sessionId);
            if (team == null || !team.members.contains(from)) {
                throw new IllegalArgumentException(from + " is not in team " + sessionId);
            }
            for (String member : team.members) {
                contactOf.put(member, sessionId);
            }
        }
        List<RecentContact> changed = new ArrayList<>();
        for (Map.Entry<String, String> entry : contactOf.entrySet()) {
            String account = entry.getKey();
            Map<String, Session> own = sessions.computeIfAbsent(account, a -> new LinkedHashMap<>());
            Session session = own.computeIfAbsent(type + ":" + entry.getValue(), k -> new Session(entry.getValue(), type));
            session.content = text;
            session.time = time;
            // a client sends from its open session, so the sender has read it
            session.unread = account.equals(from) ? 0 : session.unread + 1;
            if (account.equals(client)) {
                changed.add(session.copy());
            }
        }
        if (!changed.isEmpty()) {
            for (Observer<List<RecentContact>> observer : new ArrayList<>(contactObservers)) {
                post(() -> observer.onEvent(changed));
            }
        }
    }

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        User user = users.get(info.getAccount());
        if (user == null || !user.token.equals(info.getToken())) {
            return answer(null, ResponseCode.RES_EUIDPASS);
        }
        client = user.account;
        // the client syncs its sessions after the login, as the SDK does
        List<RecentContact> synced = recentContacts();
        for (Observer<List<RecentContact>> observer : new ArrayList<>(contactObservers)) {
            post(() -> observer.onEvent(synced));
        }
        return answer(info, ResponseCode.RES_SUCCESS);
    }

    public void logout() {
        client = null;
    }

    public int totalUnreadCount() {
        int total = 0;
        for (RecentContact contact : recentContacts()) {
            total += contact.getUnreadCount();
        }
        return total;
    }

    /** The logged-in account's sessions, the latest first. */
    public List<RecentContact> recentContacts() {
        List<RecentContact> list = new ArrayList<>();
        Map<String, Session> own = client == null ? null : sessions.get(client);
        if (own != null) {
            for (Session session : own.values()) {
                list.add(session.copy());
            }
        }
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        contactObservers.remove(observer);
        if (register) {
            contactObservers.add(observer);
        }
    }

    /** A team of the logged-in account and the members, opened with a message of its creator. */
    public InvocationFuture<CreateTeamResult> createTeam(String name, List<String> members) {
        if (client == null) {
            return answer(null, ResponseCode.RES_EUNAUTHORIZED);
        }
        Set<String> all = new LinkedHashSet<>();
        all.add(client);
        for (String member : members) {
            if (!users.containsKey(member)) {
                return answer(null, ResponseCode.RES_ENONEXIST);
            }
            all.add(member);
        }
        Group team = new Group(String.valueOf(teams.size() + 1), name, all);
        teams.put(team.id, team);
        send(client, team.id, SessionTypeEnum.Team, users.get(client).name + "创建了群聊", System.currentTimeMillis());
        return answer(new CreateTeamResult(team), ResponseCode.RES_SUCCESS);
    }

    public Team team(String id) {
        return teams.get(id);
    }

    public NimUserInfo user(String account) {
        return users.get(account);
    }

    private <T> InvocationFuture<T> answer(T result, int code) {
        return callback -> post(() -> {
            if (code == ResponseCode.RES_SUCCESS) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }

    private void post(Runnable runnable) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(runnable);
    }

    private static class User implements NimUserInfo {
        final String account;
        final String token;
        final String name;

        User(String account, String token, String name) {
            this.account = account;
            this.token = token;
            this.name = name;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private static class Group implements Team {
        final String id;
        final String name;
        final Set<String> members;

        Group(String id, String name, Set<String> members) {
            this.id = id;
            this.name = name;
            this.members = members;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getMemberCount() {
            return members.size();
        }
    }

    private static class Session implements RecentContact {
        final String contactId;
        final SessionTypeEnum type;
        String content;
        long time;
        int unread;

        Session(String contactId, SessionTypeEnum type) {
            this.contactId = contactId;
            this.type = type;
        }

        Session copy() {
            Session copy = new Session(contactId, type);
            copy.content = content;
            copy.time = time;
            copy.unread = unread;
            return copy;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return type;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }
    }
}
