// Stand-in for the app's own IM content kind (the SDK is not served): the answer to a clean-screen request: the operator agreed, and both histories are cleared.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageContentType;

public class AgreeCleanMessageContent extends MessageContent {
    private String operatorId;

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_AGREE_CLEAN;
    }

    @Override
    public String digest(Message message) {
        return "对方已同意清屏";
    }
}
