/*
 * Builds an input row in code: an EditText that fills the width, followed by a clear button. A
 * single TextWatcher drives both the button's visibility and the listener. So typed text, setQuery
 * and the clear button all reach onQueryTextChange the same way.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;

/**
 * A search box: every change of its text goes to the OnQueryTextListener; the "×" (shown unless
 * setShowCancel(false)) empties it.
 */
public class SearchView extends LinearLayout {
    private final EditText editText;
    private final TextView clearView;
    private boolean showCancel = true;
    private OnQueryTextListener listener;

    public interface OnQueryTextListener {
        void onQueryTextChange(String text);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_input);
        editText = new EditText(context);
        // Dropping the EditText's own background leaves only the container's bg_input visible.
        editText.setBackground(null);
        editText.setSingleLine();
        editText.setHint(R.string.search_hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        clearView = new TextView(context);
        clearView.setText("×");
        clearView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // These paddings are raw pixels, not dp.
        clearView.setPadding(16, 0, 16, 0);
        clearView.setVisibility(GONE);
        // Emptying the text runs the watcher below, which hides the button and sends an empty
        // query to the listener.
        clearView.setOnClickListener(v -> editText.setText(""));
        addView(clearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The button shows only while cancel is allowed, the field holds text and the
                // field is enabled. For example, enabled with text "abc" and showCancel true shows
                // it; the same text in a disabled field hides it.
                clearView.setVisibility(showCancel && s.length() > 0 && editText.isEnabled() ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setQuery(String query) {
        editText.setText(query);
        // Puts the cursor after the new text; by this point the watcher has already reported the
        // text.
        editText.setSelection(editText.length());
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setEtEnabled(boolean enabled) {
        // The button's visibility is not updated here, only on the next text change.
        editText.setEnabled(enabled);
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        // Turning cancel back on shows the button only after the next text change.
        if (!showCancel) {
            clearView.setVisibility(GONE);
        }
    }

    @Override
    public void clearFocus() {
        // Drops focus from the inner field first, then from the layout itself.
        editText.clearFocus();
        super.clearFocus();
    }
}
