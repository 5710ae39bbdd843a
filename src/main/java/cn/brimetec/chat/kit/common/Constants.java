/*
 * Holds process-wide chat values in static fields: a conversation count, the OSS base info and the
 * keyword of the current message search. getInstance lazily creates one object, but its instance
 * setters and getters read and write the same static fields, so every caller sees the same values
 * whichever instance it uses.
 */
package cn.brimetec.chat.kit.common;

import cn.brimetec.chat.kit.bean.OssBaseInfo;

public class Constants {
    public static final String COMPLAINT_FILE = "complaint/";
    private static Constants instance;

    private static int conversationNum;
    private static OssBaseInfo ossBaseInfo;
    private static String messageKeyword;//搜索的消息关键字

    public static Constants getInstance(){
        if (instance==null){
            instance=new Constants();
        }
        return instance;
    }


    public void setConversationNum(int conversationNum) {
        Constants.conversationNum = conversationNum;
    }

    public void setOssBaseInfo(OssBaseInfo ossBaseInfo){
        Constants.ossBaseInfo = ossBaseInfo;
    }

    public OssBaseInfo getOssBaseInfo() {
        return ossBaseInfo;
    }

    public int getConversationNum() {
        return conversationNum;
    }


    public static void setMessageKeyword(String messageKeyword) {
        Constants.messageKeyword = messageKeyword;
    }

    public static String getMessageKeyword() {
        return messageKeyword;
    }
}
