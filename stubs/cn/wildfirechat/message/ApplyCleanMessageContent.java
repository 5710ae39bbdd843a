// Stand-in for the app's own IM content kind (the SDK is not served): a clean-screen request: the sender (operator) asks the other side to clear both histories.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageContentType;

public class ApplyCleanMessageContent extends MessageContent {
    private String operatorId;

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_APPLY_CLEAN;
    }

    @Override
    public String digest(Message message) {
        return "[清屏请求]";
    }
}
