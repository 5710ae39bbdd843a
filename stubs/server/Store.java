// Server stand-in (stubs/server): everything the server holds, in memory. A new Store per start.
// Routes run one at a time (StandInServer locks the store around each call), so plain maps do.
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ID_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final long CODE_VALID_MILLIS = 5 * 60 * 1000;

    private final Map<String, Account> accountsByMobile = new HashMap<>();
    private final Map<String, Account> accountsById = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    /**
     * user id → that user's conversation list entries (as the IM stand-in's ConversationInfo
     * reads them), newest first.
     */
    private final Map<String, List<Map<String, Object>>> conversations = new HashMap<>();
    /**
     * user id → that user's copy of every message of their conversations, oldest first (as the
     * IM stand-in's MessageJson reads them; the conversation as that user sees it).
     */
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private long lastMessageUid;
    /**
     * group id → the group (GroupApi).
     */
    public final Map<String, Group> groups = new LinkedHashMap<>();
    /**
     * channel id → the channel (ChannelApi).
     */
    public final Map<String, Channel> channels = new LinkedHashMap<>();

    /**
     * user id → friend id → what the user keeps about that friend. A friendship has an entry on
     * both sides.
     */
    public final Map<String, Map<String, Friend>> friends = new HashMap<>();
    /**
     * Friend requests, oldest first; one per (from, to) pair, a new one replaces the old.
     */
    public final List<FriendRequest> friendRequests = new ArrayList<>();
    /**
     * user id → the users they starred.
     */
    public final Map<String, Set<String>> favourites = new HashMap<>();
    /**
     * Complaints (/app/user/credit/add) as sent, with the reporter's id.
     */
    public final List<Map<String, Object>> complaints = new ArrayList<>();

    public static class Friend {
        public String alias;
        public long addTime = System.currentTimeMillis();
        public String addMethod;
        public String contact;
        public String description;
        public String pictureDescription;
    }

    public static class FriendRequest {
        public String from;
        public String to;
        public String reason;
        public String extra;
        /**
         * 0 waiting, 1 accepted, 2 refused.
         */
        public int status;
        public long timestamp = System.currentTimeMillis();
    }

    public Map<String, Friend> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    public Set<String> setOf(Map<String, Set<String>> sets, String userId) {
        return sets.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private static class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    public static String randomId(int length) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    public Account accountByMobile(String mobile) {
        return accountsByMobile.get(mobile);
    }

    public Iterable<Account> accounts() {
        return accountsById.values();
    }

    public Account accountById(String userId) {
        return userId != null ? accountsById.get(userId) : null;
    }

    /**
     * The account with this account id (UserInfo.name), or null.
     */
    public Account accountByName(String name) {
        for (Account account : accountsById.values()) {
            if (account.name.equals(name)) {
                return account;
            }
        }
        return null;
    }

    public void changeMobile(Account account, String mobile) {
        accountsByMobile.remove(account.mobile);
        account.mobile = mobile;
        accountsByMobile.put(mobile, account);
    }

    /**
     * The account whose token this is, or null.
     */
    public Account accountByToken(String token) {
        if (token == null) {
            return null;
        }
        for (Account account : accountsById.values()) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    public Account createAccount(String mobile, String displayName, String password) {
        String userId;
        do {
            userId = randomId(10);
        } while (accountsById.containsKey(userId));
        Account account = new Account(userId, mobile, displayName, password, newToken());
        accountsByMobile.put(mobile, account);
        accountsById.put(userId, account);
        return account;
    }

    public String newToken() {
        return randomId(32);
    }

    /**
     * Makes a random 6-digit code for the mobile, valid 5 minutes; it replaces an earlier one.
     */
    public String newSmsCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile, new SmsCode(code, System.currentTimeMillis() + CODE_VALID_MILLIS));
        return code;
    }

    /**
     * The mobile's valid code, or null.
     */
    public String smsCode(String mobile) {
        SmsCode sms = smsCodes.get(mobile);
        return sms != null && sms.expiresAt > System.currentTimeMillis() ? sms.code : null;
    }

    /**
     * Checks the code sent to the mobile and uses it up.
     */
    public void useSmsCode(String mobile, String code) throws ApiException {
        String sent = smsCode(mobile);
        if (sent == null) {
            throw new ApiException(ApiException.WRONG_CODE, "请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw new ApiException(ApiException.WRONG_CODE, "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    public List<Map<String, Object>> conversations(String userId) {
        List<Map<String, Object>> list = conversations.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(userId, list);
        }
        return list;
    }

    public List<JsonObject> messages(String userId) {
        List<JsonObject> list = messages.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(userId, list);
        }
        return list;
    }

    public long newMessageUid() {
        return ++lastMessageUid;
    }

    public long lastMessageUid() {
        return lastMessageUid;
    }
}
