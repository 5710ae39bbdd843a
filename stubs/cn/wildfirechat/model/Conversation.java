// Stand-in for the IM SDK's conversation key (the SDK is not served): type, target (user, group or
// channel id) and line.
package cn.wildfirechat.model;

public class Conversation {

    public enum ConversationType {
        Single,
        Group,
        Channel,
        SecretChat
    }

    public ConversationType type;
    public String target;
    public int line;

    public Conversation(ConversationType type, String target) {
        this(type, target, 0);
    }

    public Conversation(ConversationType type, String target, int line) {
        this.type = type;
        this.target = target;
        this.line = line;
    }
}
