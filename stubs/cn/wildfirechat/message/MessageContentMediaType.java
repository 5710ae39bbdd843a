// Stand-in for the IM SDK's media kinds (the SDK is not served): the kind of a file uploaded with
// ChatManager.uploadMediaFile.
package cn.wildfirechat.message;

public enum MessageContentMediaType {
    IMAGE(1),
    VIDEO(2);

    private final int value;

    MessageContentMediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
