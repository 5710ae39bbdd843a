// Server stand-in (stubs/server): a channel as the server keeps it (ChannelApi): its profile, its
// owner, admins, subscribers and blacklist, its settings and the applications to subscribe.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Channel {
    /**
     * An application's state: waiting, agreed, refused.
     */
    public static final int PENDING = 0;
    public static final int AGREED = 1;
    public static final int REFUSED = 2;

    public final String channelId;
    public final String owner;
    public String name;
    public String portrait;
    public String desc;
    public String extra;
    /**
     * Who listen to it, in the order they came; the owner is not among them.
     */
    public final Set<String> subscribers = new LinkedHashSet<>();
    public final List<String> admins = new ArrayList<>();
    public final Set<String> blacklist = new LinkedHashSet<>();
    /**
     * 1: subscribing needs an application that an owner or admin agrees to.
     */
    public int authenticate;
    public int managementSwitch;
    public int maxChannelAdmin = 5;
    public String qrCodeVersion;
    /**
     * Applications to subscribe, oldest first.
     */
    public final List<Application> applications = new ArrayList<>();

    public static class Application {
        final String userId;
        String reason;
        int apply = PENDING;
        String rejectionReasons;

        Application(String userId) {
            this.userId = userId;
        }
    }

    public Channel(String channelId, String owner) {
        this.channelId = channelId;
        this.owner = owner;
    }

    /**
     * The owner or an admin.
     */
    public boolean isManager(String userId) {
        return owner.equals(userId) || admins.contains(userId);
    }

    /**
     * Who get its messages: the owner, the admins and the subscribers.
     */
    public Set<String> members() {
        Set<String> members = new LinkedHashSet<>();
        members.add(owner);
        members.addAll(admins);
        members.addAll(subscribers);
        return members;
    }

    /**
     * The profile as the IM stand-in's ChannelInfo reads it.
     */
    public Map<String, Object> info() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("channelId", channelId);
        info.put("name", name);
        info.put("portrait", portrait);
        info.put("owner", owner);
        info.put("desc", desc);
        info.put("extra", extra);
        return info;
    }
}
