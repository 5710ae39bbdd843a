// Server stand-in (stubs/server): one group as the IM server and the app server keep it: its
// members with their roles, the IM settings (mute all, private chat) and the app server's
// settings (join verification, hidden members).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class Group {
    public final String id;
    public final String owner;
    public String name;
    public String portrait;
    /**
     * 1: only the owner, managers and allowed members may speak.
     */
    public int mute;
    /**
     * 1: members may not chat privately with each other.
     */
    public int privateChat;
    /**
     * 1: a user's own application waits for the owner or a manager (the default).
     */
    public int authenticate = 1;
    public int hiddenMembers;
    /**
     * member id → role (GroupMemberType name), in the order they joined.
     */
    public final Map<String, String> roles = new LinkedHashMap<>();
    public final Map<String, Long> joined = new LinkedHashMap<>();

    public Group(String id, String owner, String name) {
        this.id = id;
        this.owner = owner;
        this.name = name;
        add(owner, "Owner");
    }

    public void add(String memberId, String role) {
        if (!roles.containsKey(memberId)) {
            joined.put(memberId, System.currentTimeMillis());
        }
        roles.put(memberId, role);
    }

    public void remove(String memberId) {
        roles.remove(memberId);
        joined.remove(memberId);
    }

    public boolean isMember(String userId) {
        return roles.containsKey(userId);
    }

    /**
     * The owner or a manager.
     */
    public boolean isAdmin(String userId) {
        return "Owner".equals(roles.get(userId)) || "Manager".equals(roles.get(userId));
    }

    /**
     * Whether the member may send to the group now.
     */
    public boolean maySpeak(String userId) {
        String role = roles.get(userId);
        if (role == null || "Muted".equals(role)) {
            return false;
        }
        return mute == 0 || !"Normal".equals(role);
    }

    public Map<String, Object> info() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("target", id);
        info.put("name", name);
        info.put("portrait", portrait);
        info.put("owner", owner);
        info.put("memberCount", roles.size());
        info.put("mute", mute);
        info.put("privateChat", privateChat);
        return info;
    }

    public Map<String, Object> member(String memberId) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("groupId", id);
        member.put("memberId", memberId);
        member.put("type", roles.get(memberId));
        member.put("createDt", joined.get(memberId));
        return member;
    }
}
