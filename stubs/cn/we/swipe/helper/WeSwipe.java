// Stand-in for the WeSwipe library (not served): attaches the swipe helper to a RecyclerView.
package cn.we.swipe.helper;

import androidx.recyclerview.widget.RecyclerView;

public class WeSwipe {
    private final WeSwipeHelper helper;
    private int type;

    private WeSwipe(WeSwipeHelper helper) {
        this.helper = helper;
    }

    public static WeSwipe attach(RecyclerView recyclerView) {
        return new WeSwipe(new WeSwipeHelper(recyclerView));
    }

    /** Recorded only; every row here slides the same way. */
    public WeSwipe setType(int type) {
        this.type = type;
        return this;
    }

    /** Slides the open row shut, if any. */
    void close() {
        helper.closeOpen();
    }
}
