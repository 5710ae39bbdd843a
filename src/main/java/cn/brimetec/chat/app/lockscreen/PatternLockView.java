/*
 * Implements a nine-dot pattern lock: onSizeChanged lays the dots out as a 3x3 grid, touch events
 * collect the dots the finger passes near into an ordered list, and onDraw paints the dots plus
 * lines joining the chosen ones in order. On release, the list is reported to the listener as a
 * digit string if it holds at least four dots, or as an error otherwise, and is cleared either
 * way. selectedPoints and path are shared by the touch, drawing and clearing code, and dot
 * positions stay all zero until the first size change.
 */
package cn.brimetec.chat.app.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码锁定视图
 */
public class PatternLockView extends View {
    private static final int POINT_COUNT = 9;
    private static final float POINT_RADIUS = 20f;
    private static final float LINE_WIDTH = 5f;
    
    /**
     * Index i is row i/3 and column i%3, with [0] holding x and [1] holding y.
     */
    private float[][] pointPositions;
    private List<Integer> selectedPoints;
    private Path path;
    private Paint linePaint;
    private Paint selectedPointPaint;
    private Paint pointPaint;
    
    private OnPatternListener patternListener;
    
    private float width;
    private float height;
    private float pointSpacing;
    /**
     * Set only through setEnabled, and it gates nothing but touch handling.
     */
    private boolean isEnabled = true;
    
    public interface OnPatternListener {
        void onPatternStart();
        void onPatternComplete(String pattern);
        void onPatternError(String error);
    }
    
    public PatternLockView(Context context) {
        super(context);
        init();
    }
    
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.LTGRAY);
        pointPaint.setStyle(Paint.Style.FILL);
        
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFF0099CC); // 蓝色
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(LINE_WIDTH);
        
        selectedPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPointPaint.setColor(0xFF0099CC); // 蓝色
        selectedPointPaint.setStyle(Paint.Style.FILL);
        
        path = new Path();
        selectedPoints = new ArrayList<>();
        
        // 初始化点位置
        pointPositions = new float[POINT_COUNT][2];
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        
        // 计算点的间距
        pointSpacing = Math.min(width, height) / 4.0f;
        
        // 计算中心点
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        
        // 计算每个点的位置
        float startX = centerX - pointSpacing;
        float startY = centerY - pointSpacing;
        
        for (int i = 0; i < POINT_COUNT; i++) {
            int row = i / 3;
            int col = i % 3;
            pointPositions[i][0] = startX + col * pointSpacing;
            pointPositions[i][1] = startY + row * pointSpacing;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // 绘制所有点
        for (int i = 0; i < POINT_COUNT; i++) {
            if (selectedPoints.contains(i)) {
                canvas.drawCircle(pointPositions[i][0], pointPositions[i][1], POINT_RADIUS, selectedPointPaint);
            } else {
                canvas.drawCircle(pointPositions[i][0], pointPositions[i][1], POINT_RADIUS, pointPaint);
            }
        }
        
        // 绘制选中点之间的路径
        if (selectedPoints.size() > 1) {
            // The path is rebuilt from the selection on every draw, so it only joins chosen dots
            // and never extends to the finger.
            path.reset();
            int startPoint = selectedPoints.get(0);
            path.moveTo(pointPositions[startPoint][0], pointPositions[startPoint][1]);
            
            for (int i = 1; i < selectedPoints.size(); i++) {
                int point = selectedPoints.get(i);
                path.lineTo(pointPositions[point][0], pointPositions[point][1]);
            }
            
            canvas.drawPath(path, linePaint);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled) {
            return false;
        }
        
        float x = event.getX();
        float y = event.getY();
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch discards any earlier selection before the first dot is tested.
                selectedPoints.clear();
                path.reset();
                checkPoint(x, y);
                if (patternListener != null) {
                    patternListener.onPatternStart();
                }
                break;
                
            case MotionEvent.ACTION_MOVE:
                checkPoint(x, y);
                break;
                
            case MotionEvent.ACTION_UP:
                // Fewer than four dots is rejected; both branches clear afterwards, so the view is
                // always empty after a release.
                if (selectedPoints.size() < 4) {
                    if (patternListener != null) {
                        patternListener.onPatternError("至少需要连接四个点");
                    }
                    clearPattern();
                } else {
                    if (patternListener != null) {
                        // getPattern must run before clearPattern, which empties the list it
                        // reads.
                        patternListener.onPatternComplete(getPattern());
                    }
                    // 清除手势，等待下一次输入
                    clearPattern();
                }
                break;
        }
        
        invalidate();
        // Returning true keeps the move and up events of this gesture coming to the view.
        return true;
    }
    
    /**
     * A dot is hit within 2 * POINT_RADIUS = 40 px of its centre. The loop adds at most one new
     * dot per event and ignores dots already chosen, so a dot cannot repeat. A fast move can pass
     * a dot without touching its circle, and that dot is not added.
     */
    private void checkPoint(float x, float y) {
        for (int i = 0; i < POINT_COUNT; i++) {
            float distance = (float) Math.sqrt(Math.pow(x - pointPositions[i][0], 2) + Math.pow(y - pointPositions[i][1], 2));
            if (distance < POINT_RADIUS * 2 && !selectedPoints.contains(i)) {
                selectedPoints.add(i);
                break;
            }
        }
    }
    
    public String getPattern() {
        StringBuilder pattern = new StringBuilder();
        // Indices are 0 to 8, so each dot adds exactly one digit and the string can be split back
        // unambiguously: selecting 0, 1, 2 and then 4 gives "0124".
        for (int point : selectedPoints) {
            pattern.append(point);
        }
        return pattern.toString();
    }
    
    public void clearPattern() {
        selectedPoints.clear();
        path.reset();
        invalidate();
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
    
    public void setOnPatternListener(OnPatternListener listener) {
        this.patternListener = listener;
    }
}
