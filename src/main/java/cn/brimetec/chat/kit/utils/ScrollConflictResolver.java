/*
 * Settles touch conflicts between a horizontal RecyclerView and its parent by switching the
 * parent's requestDisallowInterceptTouchEvent during each gesture. On down it claims the gesture,
 * and on the first move it keeps the claim if the motion is mostly horizontal or releases it
 * otherwise. During a horizontal drag it hands the gesture back once the list cannot scroll
 * further in the drag direction. The listener always returns false, so the RecyclerView still
 * scrolls normally.
 */
package cn.brimetec.chat.kit.utils;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView与父容器水平滑动冲突解决工具类
 */
public class ScrollConflictResolver {


    /**
     * 解决水平方向滑动冲突的核心方法
     *
     * @param recyclerView 需要处理滑动的RecyclerView
     */
    public static void resolveHorizontalConflict(RecyclerView recyclerView) {
        // The anonymous listener keeps its last coordinates and drag flag per RecyclerView and
        // resets them on each ACTION_DOWN.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private float lastX;
            private float lastY;
            private boolean isHorizontalDrag;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                float currentX = e.getX();
                float currentY = e.getY();

                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录初始触摸点坐标
                        lastX = currentX;
                        lastY = currentY;
                        isHorizontalDrag = false;

                        // 禁止父控件拦截事件，确保水平滑动由RecyclerView优先处理
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // 计算滑动偏移量
                        float dx = currentX - lastX;
                        float dy = currentY - lastY;

                        if (!isHorizontalDrag) {
                            // 判断滑动方向，水平方向滑动量大于垂直方向则判定为水平拖动
                            if (Math.abs(dx) > Math.abs(dy)) {
                                // 检测到水平拖动，禁止父视图拦截事件
                                isHorizontalDrag = true;
                                rv.getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                // 允许父视图处理垂直滑动
                                rv.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        } else {
                            // RecyclerView已到达左右边界时，允许父视图接管滑动
                            if (!rv.canScrollHorizontally(-1) && dx > 0) {
                                rv.getParent().requestDisallowInterceptTouchEvent(false);
                            } else if (!rv.canScrollHorizontally(+1) && dx < 0) {
                                rv.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }

                        // 更新最后触摸点坐标
                        lastX = currentX;
                        lastY = currentY;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 触摸事件结束，恢复状态
                        isHorizontalDrag = false;
                        // Every gesture ends by releasing the parent, so the next gesture starts
                        // with normal interception.
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }
}
