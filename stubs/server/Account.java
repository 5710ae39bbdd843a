// Server stand-in (stubs/server): an account and its IM profile.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Account {
    public final String userId;
    public String mobile;
    /**
     * The account name the user may change (UserInfo.name); starts as the user id.
     */
    public String name;
    /**
     * Whether the account id was changed (allowed once).
     */
    public boolean nameChanged;
    /**
     * The nickname (UserInfo.displayName).
     */
    public String displayName;
    public String portrait;
    public int gender;
    public String address;
    /**
     * The membership: "basic", "ordinary" (VIP) or "dignity" (SVIP).
     */
    public String memberType = "basic";
    /**
     * "#RRGGBB", or null for none.
     */
    public String nicknameColor;
    /**
     * Whether a friend request to this user waits for the user's consent (else it is accepted at
     * once).
     */
    public boolean addFriendNeedVerify = true;
    /**
     * The user's IM settings, by "scope:key".
     */
    public final Map<String, String> settings = new HashMap<>();
    /**
     * The ids of the users this user has blacklisted, in the order added.
     */
    public final Set<String> blacklist = new LinkedHashSet<>();
    /**
     * Signs in to the IM server and is the app server's session cookie.
     */
    public String token;
    public final long createdAt = System.currentTimeMillis();
    /**
     * When the account last connected to the IM server (0: never); online for a while after.
     */
    public long lastSeen;
    private String salt;
    private String passwordHash;

    public Account(String userId, String mobile, String displayName, String password, String token) {
        this.userId = userId;
        this.mobile = mobile;
        this.name = userId;
        this.displayName = displayName;
        this.token = token;
        setPassword(password);
    }

    public void setPassword(String password) {
        salt = Store.randomId(16);
        passwordHash = hash(salt, password);
    }

    public boolean checkPassword(String password) {
        return password != null && passwordHash.equals(hash(salt, password));
    }

    /**
     * The profile as the IM stand-in's UserInfo reads it; the mobile only for its owner.
     */
    public Map<String, Object> userInfo(boolean own) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", userId);
        info.put("name", name);
        info.put("displayName", displayName);
        info.put("portrait", portrait);
        info.put("gender", gender);
        info.put("address", address);
        if (own) {
            info.put("mobile", mobile);
        }
        return info;
    }

    public boolean isOnline() {
        return System.currentTimeMillis() - lastSeen < 5 * 60 * 1000;
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
