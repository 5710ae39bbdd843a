/*
 * An EditText where no copy, paste or select menu can open: long press is off, and any selection
 * action mode is refused. Only the XML-inflation constructor exists.
 */
package cn.brimetec.chat.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText without the copy / paste / select menu.
 */
public class NullMenuEditText extends AppCompatEditText {

    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turning off long click stops the usual long-press start of selection.
        setLongClickable(false);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here aborts the action mode, so no menu shows even if a
                // selection starts another way.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }
}
