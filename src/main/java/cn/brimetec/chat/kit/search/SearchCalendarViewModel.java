/*
 * Finds which days of one month have messages in a conversation and publishes them as one
 * SearchCalendarMothDay. The month range comes from TimeUtils.getMothData for the given offset.
 * Each day is queried separately. Matching days are collected as "yyyy-MM-dd", and the result is
 * posted only when at least one day matched. postValue allows a call from any thread, and
 * observers receive the value on the main thread.
 */
package cn.brimetec.chat.kit.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.cjt2325.cameralibrary.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchCalendarViewModel extends ViewModel {
    MutableLiveData<SearchCalendarMothDay> list;

    public SearchCalendarViewModel() {
        list=new MutableLiveData<>();
    }

    public void addData(SearchCalendarMothDay bean) {
        list.postValue(bean);
    }
    public MutableLiveData<SearchCalendarMothDay> getList(){
        return list;
    }
    public void searchImage(Conversation conversation,int day) {
        LogUtil.e("开始查询消息---"+day);
        // The month prefix is taken from the first seven characters of "start", so start must
        // begin with "yyyy-MM".
        Map<String, String> startAndEndDate = TimeUtils.getMothData(day);
        String start = startAndEndDate.get("start")+" 00:00:00";
        String end = startAndEndDate.get("end");
        String timeStr=start;
        SearchCalendarMothDay bean=new SearchCalendarMothDay();
        bean.setTime(startAndEndDate.get("start"));
        String substring = timeStr.substring(0, 7);
        // The month length is the day part of the end date; for example, "2024-02-29" gives 29
        // loop days. If end does not split into three parts, the length stays 0, no day is queried
        // and nothing is posted.
        String[] split = end.split("-");
        int monthMaxDay = 0;
        if(split!=null&& split.length==3){
            monthMaxDay=Integer.parseInt(split[2]);
        }
        List<String> days=new ArrayList<>();
        for (int i=1;i<monthMaxDay+1;i++){
            LogUtil.e("开始查询---"+day);
            String format="";
            if(i>9){
                format= (""+i);
            }else {
                 format= ("0"+i);
            }
            String timeBegin=substring+"-"+format + " 00:00:00";
            String timeEnd= substring+"-"+format + " 23:59:59";
            List<Message> messages = ChatManager.Instance().searchMessageByTypesAndTimes(conversation, null, null, TimeUtils.getTimeStamp(timeBegin), TimeUtils.getTimeStamp(timeEnd), true, 1, 0, null);
            if (messages!=null&&!messages.isEmpty()){
                days.add(substring+"-"+format);
            }
        }
        // A month with no messages posts nothing, so observers see no value for it.
        if (!days.isEmpty()){
            bean.setDayList(days);
            list.postValue(bean);
        }
        LogUtil.e("结束查询---"+day);

    }
}
