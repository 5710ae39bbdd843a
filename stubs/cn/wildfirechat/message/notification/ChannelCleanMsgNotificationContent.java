// Stand-in for the app's own IM notice kind (the SDK is not served): a channel's manager cleared
// its messages; notifyType "0" the local copies, "1" the server's.
package cn.wildfirechat.message.notification;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.core.MessageContentType;

public class ChannelCleanMsgNotificationContent extends MessageContent {
    public String operateUser;
    public String notifyType;

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_CHANNEL_CLEAN;
    }

    @Override
    public String digest(Message message) {
        return "频道消息已清除";
    }
}
