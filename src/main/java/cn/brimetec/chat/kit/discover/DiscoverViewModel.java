package cn.brimetec.chat.kit.discover;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.common.AppScopeViewModel;
import cn.brimetec.chat.kit.greendao.bean.LocalMessage;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.moment.MomentClient;
import cn.wildfirechat.moment.model.Feed;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnReceiveMessageListener;

import com.cjt2325.cameralibrary.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Handler;

public class DiscoverViewModel extends ViewModel implements AppScopeViewModel, OnReceiveMessageListener {
    private int pageSize = 50;

    private MutableLiveData<String> loading;
    // Group
    private MutableLiveData<List<LocalMessage>> groupLveData;
    private MutableLiveData<Integer> groupUnreadCount = new MutableLiveData<>();
    // Channel
    private MutableLiveData<List<LocalMessage>> channelLiveData;
    private MutableLiveData<Integer> channelUnreadCount = new MutableLiveData<>();
    // Moment
    private MutableLiveData<List<LocalMessage>> momentLiveData;
    private MutableLiveData<Integer> dynamicUnreadCount = new MutableLiveData<>();
    private List<String> tagList;
    private Handler handler;
    private int groupNum;
    private int channelNum;
    private int momentNum;

    public DiscoverViewModel() {
        ChatManager.Instance().addOnReceiveMessageListener(this);
        dynamicUnreadCount.postValue(0);
        channelUnreadCount.postValue(0);
        groupUnreadCount.postValue(0);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ChatManager.Instance().removeOnReceiveMessageListener(this);
    }

    public MutableLiveData<List<LocalMessage>> groupListData() {
        if (groupLveData == null) {
            groupLveData = new MutableLiveData<>();
        }
        return groupLveData;
    }

    public Integer getChannelUnreadCount() {
        return channelUnreadCount.getValue();
    }

    public Integer getDynamicUnreadCount() {
        return dynamicUnreadCount.getValue();
    }

    public Integer getGroupUnreadCount() {
        return groupUnreadCount.getValue();
    }

    public void setGroupLveData(List<LocalMessage> messages) {
        groupLveData.postValue(messages);
    }

    public MutableLiveData<List<LocalMessage>> channelListData() {
        if (channelLiveData == null) {
            channelLiveData = new MutableLiveData<>();
        }
        return channelLiveData;
    }

    public MutableLiveData<List<LocalMessage>> momentlListData() {
        if (momentLiveData == null) {
            momentLiveData = new MutableLiveData<>();
        }
        return momentLiveData;
    }

    public void cleanGroupListData() {
        if (groupLveData != null && groupLveData.getValue() != null) {
            List<LocalMessage> msgs = new ArrayList<>();
            groupLveData.postValue(msgs);
        }
    }

    public void cleanChannelListData() {
        if (channelLiveData != null && channelLiveData.getValue() != null) {
            List<LocalMessage> msgs = new ArrayList<>();
            channelLiveData.postValue(msgs);
        }
    }

    public void cleanMomentlListData() {
        if (momentLiveData != null && momentLiveData.getValue() != null) {
            List<LocalMessage> msgs = new ArrayList<>();
            momentLiveData.postValue(msgs);
        }
    }

    public void getMessage(List<String> tagList) {
        this.tagList = tagList;
        ChatManager.Instance().getWorkHandler().post(() -> queryMsg(tagList));
    }

    private void queryMsg(List<String> tag) {
        if (tag == null || tag.isEmpty()) {
            List<LocalMessage> messageList = new ArrayList<>();
            groupLveData.postValue(messageList);
            momentLiveData.postValue(messageList);
            channelLiveData.postValue(messageList);
            return;
        }
        long now = new Date().getTime();
        long cleanTime = SpUtils.getInstance().getLong(ChatManager.Instance().getApplicationContext(), "CLEAN_SCREEN", 0L);
        List<Integer> contentTypes = new ArrayList<>();
        contentTypes.add(MessageContentType.MESSAGE_CONTENT_TYPE_TEXT);
        List<Message> textMessages = ChatManager.Instance().searchMessageByTypesAndTimes(null,
                null, contentTypes, cleanTime, now, true, 2000, 0, null);
        // 筛选出含标签的群组消息和频道消息，分别放入各自的集合
        List<Message> groupMsgs = new ArrayList<>();
        List<Message> channelMsgs = new ArrayList<>();
        if (textMessages != null && !textMessages.isEmpty()) {
            textMessages.forEach(m -> {
                TextMessageContent content = (TextMessageContent) m.content;
                if (m.conversation.type == Conversation.ConversationType.Group || m.conversation.type == Conversation.ConversationType.Channel) {
                    StringBuffer stringBuffer = new StringBuffer();
                    int num = 0;
                    if (tag.size() >= 1) {
                        for (int i = 0; i < tag.size(); i++) {
                            if (content.getContent().contains(tag.get(i))) {
                                stringBuffer.append(tag.get(i)).append(",");
                                num++;
                            }
                        }
                    }
                    if (num > 0) {
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                        if (m.conversation.type == Conversation.ConversationType.Group) {
                            if (groupMsgs.size() < 100) {
                                m.onlyKey = m.sender + content.getContent();
                                m.localExtra = stringBuffer.toString();
                                groupMsgs.add(m);
                            }
                        } else if (m.conversation.type == Conversation.ConversationType.Channel) {
                            if (channelMsgs.size() < 100) {
                                m.onlyKey = m.sender + content.getContent();
                                m.localExtra = stringBuffer.toString();
                                channelMsgs.add(m);
                            }
                        }
                    }
                }
            });
        }
        groupLveData.postValue(getLocalMsg(groupMsgs, 1));
        channelLiveData.postValue(getChannelMsg(channelMsgs));
    }

    private List<LocalMessage> getLocalMsg(List<Message> groupMsgs, int type) {
        long readTime = SpUtils.getInstance().getLong(ChatManager.Instance().getApplicationContext(),
                "GroupAssistantReadTime", 0);
        groupNum = 0;
        List<LocalMessage> localMessageList = new ArrayList<>();
        groupMsgs.forEach(msg -> {
            TextMessageContent content = (TextMessageContent) msg.content;
            LocalMessage localMessage = new LocalMessage();
            localMessage.setMessageUid(msg.messageUid);
            localMessage.setContent(content.getContent());
            localMessage.setSender(msg.sender);
            localMessage.setMessageId(msg.messageId);
            localMessage.setServerTime(msg.serverTime);
            localMessage.setMsgType(type);
            localMessage.setGroupId(msg.conversation.target);
            localMessage.setUid(msg.onlyKey);
            localMessage.setLabel(msg.localExtra);
            // 发送者和内容相同的消息合并为一条，记录所有来源群组
            LocalMessage same = null;
            for (LocalMessage message : localMessageList) {
                if (message.getUid().equals(localMessage.getUid())) {
                    same = message;
                    break;
                }
            }
            if (same != null) {
                if (!same.getGroupId().contains(localMessage.getGroupId())) {
                    same.setGroupId(same.getGroupId() + "," + localMessage.getGroupId());
                    GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(msg.conversation.target, true);
                    if (groupInfo != null) {
                        same.setGroupName(same.getGroupName() + "," + groupInfo.name);
                    }
                }
            } else {
                GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(msg.conversation.target, true);
                if (groupInfo != null) {
                    localMessage.setGroupName(groupInfo.name);
                }
                if (readTime > 0) {
                    if (readTime < msg.serverTime) {
                        groupNum++;
                    }
                } else {
                    groupNum++;
                }
                localMessageList.add(localMessage);
            }
        });
        groupUnreadCount.postValue(groupNum);
        return localMessageList;
    }

    private List<LocalMessage> getChannelMsg(List<Message> groupMsgs) {
        channelNum = 0;
        long readTime = SpUtils.getInstance().getLong(ChatManager.Instance().getApplicationContext(),
                "ChannelAssistantReadTime", 0);
        List<LocalMessage> localMessageList = new ArrayList<>();
        groupMsgs.forEach(msg -> {
            TextMessageContent content = (TextMessageContent) msg.content;
            LocalMessage localMessage = new LocalMessage();
            localMessage.setMessageUid(msg.messageUid);
            localMessage.setMessageId(msg.messageId);
            localMessage.setContent(content.getContent());
            localMessage.setSender(msg.sender);
            localMessage.setServerTime(msg.serverTime);
            localMessage.setMsgType(3);
            localMessage.setGroupId(msg.conversation.target);
            localMessage.setUid(msg.onlyKey);
            localMessage.setLabel(msg.localExtra);
            // 发送者和内容相同的消息合并为一条，记录所有来源频道
            LocalMessage same = null;
            for (LocalMessage message : localMessageList) {
                if (message.getUid().equals(localMessage.getUid())) {
                    same = message;
                    break;
                }
            }
            if (same != null) {
                if (!same.getGroupId().contains(localMessage.getGroupId())) {
                    same.setGroupId(same.getGroupId() + "," + localMessage.getGroupId());
                    ChannelInfo groupInfo = ChatManager.Instance().getChannelInfo(msg.conversation.target, true);
                    if (groupInfo != null) {
                        same.setGroupName(same.getGroupName() + "," + groupInfo.name);
                    }
                }
            } else {
                ChannelInfo groupInfo = ChatManager.Instance().getChannelInfo(msg.conversation.target, true);
                if (groupInfo != null) {
                    localMessage.setGroupName(groupInfo.name);
                }
                localMessageList.add(localMessage);
                if (readTime > 0) {
                    if (readTime < msg.serverTime) {
                        channelNum++;
                    }
                } else {
                    channelNum++;
                }
            }
        });
        channelUnreadCount.postValue(channelNum);
        return localMessageList;
    }

    public void getMoment(long now, List<String> tag) {
        try {
            if (tag.isEmpty()) return;
            momentNum = 0;
            MomentClient.getInstance().getFeeds(0, pageSize, null, new MomentClient.GetFeedsCallback() {
                @Override
                public void onSuccess(List<Feed> feeds) {
                    if (feeds != null && !feeds.isEmpty()) {
                        if (feeds.size() >= pageSize) {
                            try {
                                getMoreFeed(1, feeds.get(feeds.size() - 1).feedId, feeds, tag);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            searchMomentMsg(feeds, tag);
                        }
                    } else {
                        List<LocalMessage> messageList = new ArrayList<>();
                        momentLiveData.postValue(messageList);
                    }

                }

                @Override
                public void onFailure(int errorCode) {
                    LogUtil.e("moment-----fail");
                }
            });
        } catch (Exception e) {

        }
    }

    private void getMoreFeed(int page, long id, List<Feed> feedAll, List<String> tag) throws Exception {
        int pages[] = {page};
        MomentClient.getInstance().getFeeds(id, pageSize, null, new MomentClient.GetFeedsCallback() {
            @Override
            public void onSuccess(List<Feed> feeds) {
                if (feeds != null && !feeds.isEmpty()) {
                    feedAll.addAll(feeds);
                    if (feeds.size() >= pageSize) {
                        if (pages[0] < 5) {
                            int p;
                            pages[0] = pages[0] + 1;
                            p = pages[0];
                            try {
                                getMoreFeed(p, feeds.get(feeds.size() - 1).feedId, feedAll, tag);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            searchMomentMsg(feedAll, tag);
                        }

                    } else {
                        searchMomentMsg(feedAll, tag);
                    }
                } else {
                    searchMomentMsg(feedAll, tag);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                LogUtil.e("moment-----fail");
            }
        });
    }

    //筛选数据
    private void searchMomentMsg(List<Feed> feeds, List<String> tag) {
        long cleanTime = SpUtils.getInstance().getLong(ChatManager.Instance().getApplicationContext(), "CLEAN_SCREEN", 0L);
        List<LocalMessage> localMessages = new ArrayList<>();
        long readTime = SpUtils.getInstance().getLong(ChatManager.Instance().getApplicationContext(),
                "DynamicAssistantReadTime", 0);
        feeds.forEach(
                feed -> {
                    if (cleanTime > 0) {
                        if (cleanTime < feed.serverTime) {
                            StringBuffer stringBuffer = new StringBuffer();
                            int num = 0;
                            if (tag.size() > 0) {
                                for (int i = 0; i < tag.size(); i++) {
                                    if (feed.text.contains(tag.get(i))) {
                                        stringBuffer.append(tag.get(i)).append(",");
                                        num++;
                                    }
                                }

                            }
                            if (num > 0) {
                                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                                LocalMessage localMessage = new LocalMessage();
                                localMessage.setMessageUid(feed.feedId);
                                localMessage.setContent(feed.text);
                                localMessage.setSender(feed.sender);
                                localMessage.setServerTime(feed.serverTime);
                                localMessage.setLabel(stringBuffer.toString());
                                localMessages.add(localMessage);
                                if (readTime > 0) {
                                    if (readTime < feed.serverTime) {
                                        momentNum++;
                                    }
                                } else {
                                    momentNum++;
                                }
                            }

                        }
                    } else {
                        StringBuffer stringBuffer = new StringBuffer();
                        int num = 0;
                        if (tag.size() > 0) {
                            for (int i = 0; i < tag.size(); i++) {
                                if (feed.text.contains(tag.get(i))) {
                                    stringBuffer.append(tag.get(i)).append(",");
                                    num++;
                                }
                            }

                        }
                        if (num > 0) {
                            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                            LocalMessage localMessage = new LocalMessage();
                            localMessage.setMessageUid(feed.feedId);
                            localMessage.setContent(feed.text);
                            localMessage.setSender(feed.sender);
                            localMessage.setServerTime(feed.serverTime);
                            localMessage.setLabel(stringBuffer.toString());
                            localMessages.add(localMessage);
                            if (readTime > 0) {
                                if (readTime < feed.serverTime) {
                                    momentNum++;
                                }
                            } else {
                                momentNum++;
                            }
                        }
                    }
                }

        );

        dynamicUnreadCount.postValue(momentNum);
        momentLiveData.postValue(localMessages);
    }

    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {

        if (messages != null && !messages.isEmpty()) {
            if (messages.get(0).conversation.type == Conversation.ConversationType.Group || messages.get(0).conversation.type == Conversation.ConversationType.Channel) {
                if (tagList != null)
                    getMessage(tagList);
            }
        }
    }
}
