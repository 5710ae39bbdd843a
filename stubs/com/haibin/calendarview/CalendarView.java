// Stand-in for the CalendarView library (not served): one month as a 7-column grid (Sunday first).
// Tapping a day selects it unless the intercept listener blocks it; blocked days are greyed.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CalendarView extends View {
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int BLOCKED_COLOR = Color.parseColor("#CCCCCC");
    private static final int SELECTED_COLOR = Color.parseColor("#2196F3");

    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which keeps no date range; the library calls it when a day
         * outside its minimum and maximum range is tapped.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        /** True blocks the day: it is greyed and cannot be selected. */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private int year;
    private int month;
    private Calendar selected;
    private boolean monthViewScrollable = true;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        this.interceptListener = listener;
        invalidate();
    }

    /** Shows the month of the given date (month 1..12); no day is selected by this. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        if (this.year != year || this.month != month) {
            this.year = year;
            this.month = month;
            requestLayout();
        }
        invalidate();
    }

    public void clearSingleSelect() {
        selected = null;
        invalidate();
    }

    /** Redraws, asking the intercept listener again. */
    public void update() {
        invalidate();
    }

    /** Recorded only: the grid shows one month and does not swipe. */
    public void setMonthViewScrollable(boolean scrollable) {
        this.monthViewScrollable = scrollable;
    }

    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int rows() {
        return (firstColumn() + daysInMonth() + 6) / 7;
    }

    private float rowHeight() {
        return 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = (int) (rowHeight() * (rows() + 1));
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    private boolean isBlocked(Calendar day) {
        return interceptListener != null && interceptListener.onCalendarIntercept(day);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        float rowH = rowHeight();
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        paint.setColor(TEXT_COLOR);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKDAYS[i], cellW * (i + 0.5f), rowH / 2 + textOffset, paint);
        }
        int first = firstColumn();
        int days = daysInMonth();
        for (int d = 1; d <= days; d++) {
            int index = first + d - 1;
            float cx = cellW * (index % 7 + 0.5f);
            float cy = rowH * (index / 7 + 1.5f);
            Calendar day = new Calendar(year, month, d);
            if (day.equals(selected)) {
                paint.setColor(SELECTED_COLOR);
                canvas.drawCircle(cx, cy, Math.min(cellW, rowH) * 0.4f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(isBlocked(day) ? BLOCKED_COLOR : TEXT_COLOR);
            }
            canvas.drawText(String.valueOf(d), cx, cy + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        Calendar day = dayAt(event.getX(), event.getY());
        if (day == null) {
            return true;
        }
        if (isBlocked(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return true;
        }
        selected = day;
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, true);
        }
        return true;
    }

    private Calendar dayAt(float x, float y) {
        float cellW = getWidth() / 7f;
        float rowH = rowHeight();
        int row = (int) (y / rowH) - 1;
        int col = (int) (x / cellW);
        if (row < 0 || col < 0 || col > 6) {
            return null;
        }
        int d = row * 7 + col - firstColumn() + 1;
        if (d < 1 || d > daysInMonth()) {
            return null;
        }
        return new Calendar(year, month, d);
    }
}
