// Stand-in for the PatternLocker library (not served): a 3x3 grid of dots; the user draws a
// pattern through them and the hit cells (0..8, row by row) are reported.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatternLockerView extends View {
    private static final int NORMAL_COLOR = Color.parseColor("#CCCCCC");
    private static final int HIT_COLOR = Color.parseColor("#2196F3");
    private static final long CLEAR_DELAY_MS = 1000;

    private final List<Integer> hitList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternChangeListener listener;
    private float touchX = -1;
    private float touchY = -1;
    private boolean drawing;
    private final Runnable clearRunnable = this::clearPattern;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs goes only to View: this stub reads none of the library's plv_ XML attributes, so its
     * colors, line width and 1000 ms clear delay are fixed, while the library's view takes such
     * settings from XML.
     */
    public PatternLockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: as wide as allowed (300dp when unbounded), and as tall as wide.
        int fallback = (int) (300 * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? fallback : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(width, heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return (index % 3 + 0.5f) * cellSize() + (getWidth() - cellSize() * 3) / 2f;
    }

    private float centerY(int index) {
        return (index / 3 + 0.5f) * cellSize() + (getHeight() - cellSize() * 3) / 2f;
    }

    private int hitCell(float x, float y) {
        float radius = cellSize() * 0.3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearRunnable);
                if (!hitList.isEmpty()) {
                    clearPattern();
                }
                drawing = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStart(this);
                }
                track(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        track(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    track(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    touchX = -1;
                    touchY = -1;
                    invalidate();
                    if (!hitList.isEmpty()) {
                        if (listener != null) {
                            listener.onComplete(this, new ArrayList<>(hitList));
                        }
                        postDelayed(clearRunnable, CLEAR_DELAY_MS);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void track(float x, float y) {
        touchX = x;
        touchY = y;
        int cell = hitCell(x, y);
        if (cell >= 0 && !hitList.contains(cell)) {
            if (!hitList.isEmpty()) {
                // A straight line over a dot in between hits that dot too, e.g. 0 to 2 also hits 1.
                int last = hitList.get(hitList.size() - 1);
                int middle = middleCell(last, cell);
                if (middle >= 0 && !hitList.contains(middle)) {
                    hitList.add(middle);
                }
            }
            hitList.add(cell);
            if (listener != null) {
                listener.onChange(this, Collections.unmodifiableList(new ArrayList<>(hitList)));
            }
        }
        invalidate();
    }

    private static int middleCell(int a, int b) {
        int row = a / 3 + b / 3;
        int col = a % 3 + b % 3;
        if (row % 2 != 0 || col % 2 != 0) {
            return -1;
        }
        return row / 2 * 3 + col / 2;
    }

    private void clearPattern() {
        removeCallbacks(clearRunnable);
        if (hitList.isEmpty()) {
            return;
        }
        hitList.clear();
        invalidate();
        if (listener != null) {
            listener.onClear(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        paint.setStrokeWidth(cell * 0.04f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(HIT_COLOR);
        for (int i = 1; i < hitList.size(); i++) {
            int from = hitList.get(i - 1);
            int to = hitList.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
        }
        if (drawing && !hitList.isEmpty() && touchX >= 0) {
            int last = hitList.get(hitList.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        for (int i = 0; i < 9; i++) {
            boolean hit = hitList.contains(i);
            paint.setColor(hit ? HIT_COLOR : NORMAL_COLOR);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), cell * 0.3f, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX(i), centerY(i), cell * (hit ? 0.1f : 0.06f), paint);
        }
    }
}
