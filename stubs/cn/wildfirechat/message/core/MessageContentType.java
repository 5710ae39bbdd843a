// Stand-in for the IM SDK's content type codes (the SDK is not served). Notes are 88 (as the
// search screens ask for them); the clean-screen, screenshot and channel-clean notices are the app's own kinds.
package cn.wildfirechat.message.core;

public interface MessageContentType {
    int MESSAGE_CONTENT_TYPE_TEXT = 1;
    int MESSAGE_CONTENT_TYPE_SOUND = 2;
    int MESSAGE_CONTENT_TYPE_IMAGE = 3;
    int MESSAGE_CONTENT_TYPE_LOCATION = 4;
    int MESSAGE_CONTENT_TYPE_FILE = 5;
    int MESSAGE_CONTENT_TYPE_VIDEO = 6;
    int MESSAGE_CONTENT_TYPE_STICKER = 7;
    int MESSAGE_CONTENT_TYPE_CARD = 10;
    int MESSAGE_CONTENT_TYPE_COMPOSITE = 11;
    int MESSAGE_CONTENT_TYPE_NOTE = 88;
    int MESSAGE_CONTENT_TYPE_SCREEN_NOTIFY = 1001;
    int MESSAGE_CONTENT_TYPE_APPLY_CLEAN = 1002;
    int MESSAGE_CONTENT_TYPE_AGREE_CLEAN = 1003;
    int MESSAGE_CONTENT_TYPE_CHANNEL_CLEAN = 1004;
}
