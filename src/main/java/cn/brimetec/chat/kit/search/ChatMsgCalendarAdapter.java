/*
 * Shows one row per month, each holding a calendar in which only days listed in the row's day list
 * can be picked. Tapping an allowed day marks that row as the single selected one, builds the
 * day's start and end times, and searches the conversation in that window. If a message is found,
 * ConversationActivity opens focused on it and the hosting activity finishes; otherwise a short
 * toast appears. Each row's time string must begin with "yyyy-MM", which both the title and the
 * calendar position are taken from.
 */
package cn.brimetec.chat.kit.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.haibin.calendarview.CalendarView;

import java.util.Calendar;
import java.util.List;

public class ChatMsgCalendarAdapter extends BaseAdapter<SearchCalendarMothDay> {
    private  int monthMaxDay;
    private  int nowYear;
    private  int nowMonth;
    private Conversation conversation;
    private Context context;
    private int nowDay;
    private String nowTime;
    private boolean isEdit;
    private OnSelectListener onSelectListener;

    /**
     * Rebinding every row is what makes the new flag take effect.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit=isEdit;
        notifyDataSetChanged();
    }
    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener=listener;
    }
    /**
     * The current year, month, day and the month's length are captured once, when the adapter is
     * built.
     */
    public ChatMsgCalendarAdapter(Context context, List<SearchCalendarMothDay> data,Conversation conversation) {
        super(context,R.layout.chat_message_calendar_fund_item,data);
        this.conversation=conversation;
        this.context=context;
        nowTime= TimeUtils.getNowDateTime("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        nowYear = calendar.get(Calendar.YEAR);
        nowMonth = calendar.get(Calendar.MONTH) + 1;
        nowDay = calendar.get(Calendar.DATE);
        monthMaxDay = calendar.getActualMaximum(Calendar.DATE);
    }

    @Override
    public void convert(BaseViewHolder holder, SearchCalendarMothDay data, int position) {
        try {
            String timeStr = data.getTime();
            CalendarView calendarView = (CalendarView) holder.getView(R.id.calendarView);
            // For example, "2024-03-01" gives the title "2024年03月", and split yields 2024 and 3,
            // so the calendar scrolls to day 1 of March 2024.
            String[] split = timeStr.split("-");

            String substring = timeStr.substring(0, 7);
            String replace = substring.replace("-", "年");
            String title = replace + "月";
            holder.setText(R.id.tv_month, title);
            // A recycled calendar can still hold a selection from another month, so it is cleared
            // unless this row is the selected one.
            if (!data.isSelect()){
                calendarView.clearSingleSelect();
            }
            calendarView.scrollToCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, true);
            calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

                }

                @Override
                public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                    // Only real taps trigger a search; selections the view makes by itself arrive
                    // with isClick false.
                    if (!isClick) {
                        return;
                    }
                    setSelect(position);
                    String strTimeEnd = timeStr.substring(0, 7);
                    String strTimeBegin = timeStr.substring(0, 7);
                    String timeEnd;
                    String timeBegin;
                    // The day is zero-padded, so the 5th gives "2024-03-05 00:00:00" to
                    // "2024-03-05 23:59:59".
                    if(calendar.getDay()<10){
                         timeBegin=strTimeBegin+"-0"+calendar.getDay() + " 00:00:00";
                         timeEnd=strTimeEnd+"-0"+calendar.getDay() + " 23:59:59";
                    }else {
                         timeEnd= strTimeEnd+"-"+calendar.getDay() + " 23:59:59";
                         timeBegin= strTimeBegin + "-"+calendar.getDay() + " 00:00:00";
                    }
                    searchDayMsg(timeBegin,timeEnd);
                }
            });
            calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
                @Override
                public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(calendar.getYear()).append("-");
                    if (calendar.getMonth() > 9) {
                        builder.append(calendar.getMonth() + "");
                    } else {
                        builder.append("0" + calendar.getMonth());
                    }
                    builder.append("-");
                    if (calendar.getDay() > 9) {
                        builder.append(calendar.getDay() + "");
                    } else {
                        builder.append("0" + calendar.getDay());
                    }
                    String date = builder.toString();
                    if (!data.getDayList().contains(date)) {
                        return true;
                    }
                    return false;
                }

                @Override
                public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                }
            });
                // Posted so that it runs after the view has laid out. It clears a stale selection
                // again, redraws so the intercepted days show, and turns off month swiping so the
                // row stays on its own month.
                calendarView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!data.isSelect()) {
                            calendarView.clearSingleSelect();
                        }
                        calendarView.update();
                        calendarView.setMonthViewScrollable(false);
                    }
                });

        }catch (Exception e){

        }

    }

    /**
     * This keeps at most one row selected; the rebind that follows makes every other row clear its
     * calendar selection in convert.
     */
    private void setSelect(int position) {
        for (int i=0; i < getDatas().size(); i++) {
            if (position==i){
                getDatas().get(i).setSelect(true);
            }else {
                getDatas().get(i).setSelect(false);
            }

        }
        notifyDataSetChanged();
    }

    private void searchDayMsg(String timeStart,String timeEnd) {

            // Only the first returned message is used: its conversation and messageId tell
            // ConversationActivity where to scroll.
            List<Message> messages = ChatManager.Instance().searchMessageByTypesAndTimes(conversation, null, null, TimeUtils.getTimeStamp(timeStart), TimeUtils.getTimeStamp(timeEnd), false, 1, 0, null);
            if (messages!=null&&!messages.isEmpty()){
                Intent intent=new Intent(context, ConversationActivity.class);
                intent.putExtra("conversation",messages.get(0).conversation);
                intent.putExtra("toFocusMessageId",messages.get(0).messageId);
                // The context is cast to Activity, so the adapter must be created with an
                // Activity. Finishing it after the start removes the calendar screen from the back
                // stack.
                Activity activity=(Activity)context;
                context.startActivity(intent);
                activity.finish();
            }else {
                ToastUtils.showShort("暂无消息");
            }


    }

    public interface OnSelectListener{
        void select(String startTime,String endTime);
    }
}
