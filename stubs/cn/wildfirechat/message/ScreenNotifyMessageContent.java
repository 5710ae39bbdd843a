// Stand-in for the app's own IM content kind (the SDK is not served): a notice that the operator took a screenshot of the chat.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageContentType;

public class ScreenNotifyMessageContent extends MessageContent {
    private String operatorId;

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_SCREEN_NOTIFY;
    }

    @Override
    public String digest(Message message) {
        return "[截屏通知]";
    }
}
