/*
 * Callback contract reporting drag start and whether a dragged item may be deleted.
 */
package cn.brimetec.chat.app.listener;

public interface DragListener {
    void deleteState(boolean isCanDragDelete);

    void dragState(boolean isStartDrag);
}
