/*
 * Searches one conversation for image and video messages and groups them into ChatFundImage month
 * buckets. searchImage builds the groups and hands a non-empty result to addData. addData posts it
 * to the LiveData returned by getList, where the activity observes it. Nothing is posted when the
 * search finds no messages, so the LiveData value then stays null.
 */
package cn.brimetec.chat.kit.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class SearchImageViewModel extends ViewModel {
    /**
     * Holds the latest grouped result. It stays null until a non-empty search result is posted.
     */
    MutableLiveData<List<ChatFundImage>> list = new MutableLiveData<>();

    public void addData(List<ChatFundImage> msg) {
        // postValue may be called from any thread, and observers get the value later on the main
        // thread. If several posts happen before that, only the last value is delivered.
        list.postValue(msg);
    }

    public MutableLiveData<List<ChatFundImage>> getList() {
        return list;
    }


    public void searchImage(Conversation conversation) {
        List<Integer> types = new ArrayList<>();
        types.add(MessageContentType.MESSAGE_CONTENT_TYPE_IMAGE);
        types.add(MessageContentType.MESSAGE_CONTENT_TYPE_VIDEO);
        // Asks ChatManager synchronously for messages in the conversation whose content type is
        // image or video.
        List<Message> found = ChatManager.Instance()
                .searchMessageByTypesAndTimes(conversation,
                        null, types,
                        0L, 0L, true, 200, 0, null);
        List<ChatFundImage> list = new ArrayList<>();
        if (found != null && !found.isEmpty()) {
            ChatFundImage month = new ChatFundImage();
            for (int i = 0; i < found.size(); i++) {
                // TimeUtils.getYMTime turns the server timestamp into a year-month string, which
                // is the grouping key.
                String time = TimeUtils.getYMTime(found.get(i).serverTime);
                // 获取消息类型
                found.get(i).content.getMessageContentType();
                Message message = found.get(i);
                // Groups follow message order. A message joins the current group when its month
                // string contains the group's time; otherwise the group is closed and a new one
                // opens. For months X, X, Y, once the first message opens group X, the second
                // joins it. The third adds X to the list and opens Y, and Y is added because it is
                // last, giving [X(2), Y(1)].
                if (time.contains(month.getTime() + "")) {
                    // 同一月份内，追加到当前分组
                    if (month.getMessages() == null) {
                        // 创建数据
                        List<Message> monthMessages = new ArrayList<>();
                        monthMessages.add(message);
                        month.setMessages(monthMessages);
                    } else {
                        // 添加数据
                        month.getMessages().add(message);
                    }
                    // 最后一条消息时，将当前分组加入列表
                    if (i == found.size() - 1) {
                        list.add(month);
                    }
                } else {
                    // 上一个分组不是第一个的情况下，就将上一个分组添加到列表中
                    if (i != 0) {
                        list.add(month);
                    }
                    // 重新生成一个分组
                    month = new ChatFundImage();
                    List<Message> monthMessages = new ArrayList<>();
                    monthMessages.add(message);
                    month.setTime(time);
                    month.setMessages(monthMessages);
                    // 最后一条消息时，将当前分组加入列表
                    if (i == found.size() - 1) {
                        list.add(month);
                    }
                }
            }
            if (!list.isEmpty()) {
                addData(list);
            }

        }


    }


}
