package cn.brimetec.chat.kit.search;

import java.util.List;

/**
 * One month of the date search: its first day ("yyyy-MM-dd"), the days ("yyyy-MM-dd") that have
 * messages, and whether a day of it is the one picked.
 */
public class SearchCalendarMothDay {
    private String time;
    private List<String> dayList;
    private boolean select;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getDayList() {
        return dayList;
    }

    public void setDayList(List<String> dayList) {
        this.dayList = dayList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
