/*
 * Binds the activity_change_account layout to a LinearLayout root with two required children: the
 * EditText under et_account and the View under view_status. inflate builds the tree and passes it
 * to bind. bind returns a filled instance or throws a NullPointerException naming the first absent
 * id.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

/**
 * Generated view binding class for activity_change_account.xml layout.
 */
public final class ActivityChangeAccountBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound to et_account; the snake_case id becomes a camelCase field. Like every field here it
     * is final and never null once bind has returned.
     */
    @NonNull
    public final EditText etAccount;

    @NonNull
    public final View viewStatus;

    private ActivityChangeAccountBinding(@NonNull LinearLayout rootView, @NonNull EditText etAccount,
      @NonNull View viewStatus) {
        this.rootView = rootView;
        this.etAccount = etAccount;
        this.viewStatus = viewStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChangeAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChangeAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument means parent, if given, only shapes the root's layout parameters;
        // attaching is done separately and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_change_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches et_account first, then view_status. Whichever is missing first leaves its id in id
     * for the message, so if both are absent, et_account is the one reported.
     */
    @NonNull
    public static ActivityChangeAccountBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.et_account;
            EditText etAccount = ViewBindings.findChildViewById(rootView, id);
            if (etAccount == null) {
                break missingId;
            }

            id = R.id.view_status;
            View viewStatus = ViewBindings.findChildViewById(rootView, id);
            if (viewStatus == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new ActivityChangeAccountBinding((LinearLayout) rootView, etAccount, viewStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
