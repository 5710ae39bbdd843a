/*
 * Wraps a subclass's layout in a FrameLayout with a centered ProgressBar drawn over it. During
 * onCreateView the content is inflated and passed to afterViews, but it stays invisible until
 * showContent swaps the bar for it.
 */
package cn.brimetec.chat.kit.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that shows a spinner until its content is ready: the content (contentLayout) is built
 * at once and handed to afterViews, and shows when showContent is called.
 */
public abstract class ProgressFragment extends Fragment {
    private View contentView;
    private ProgressBar progressBar;

    protected abstract int contentLayout();

    protected void afterViews(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        contentView = inflater.inflate(contentLayout(), root, false);
        // INVISIBLE rather than GONE keeps the content measured and laid out while it is hidden.
        contentView.setVisibility(View.INVISIBLE);
        root.addView(contentView);
        progressBar = new ProgressBar(inflater.getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Runs before the view is returned, so a subclass can find its views and start loading
        // here, then call showContent when done.
        afterViews(contentView);
        return root;
    }

    protected void showContent() {
        // Before onCreateView has run there is nothing to show, so the call does nothing.
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
