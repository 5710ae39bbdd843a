/*
 * Binds the activity_change_mobile layout to a LinearLayout root with seven required children.
 * These are a submit Button, two EditText fields, a LinearLayout container and two TextViews,
 * looked up by snake_case ids, plus a plain status View. inflate builds the tree from the layout
 * and hands it to bind. bind either returns an instance with every field set or throws a
 * NullPointerException naming the first id it could not find.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wildfirechat.chat.R;

/**
 * Generated view binding class for activity_change_mobile.xml layout.
 */
public final class ActivityChangeMobileBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Each field is final and is assigned only by the private constructor after bind has found
     * every view, so none of them is null on a returned instance.
     */
    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final EditText etMobile;

    /**
     * Typed as LinearLayout, so the layout element under ll_code must be a LinearLayout or a
     * subclass of it, or the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout llCode;

    @NonNull
    public final TextView tvGetCode;

    @NonNull
    public final TextView tvMobile;

    /**
     * Typed as plain View, so any view class under view_status satisfies the lookup.
     */
    @NonNull
    public final View viewStatus;

    private ActivityChangeMobileBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText etCode, @NonNull EditText etMobile, @NonNull LinearLayout llCode,
      @NonNull TextView tvGetCode, @NonNull TextView tvMobile, @NonNull View viewStatus) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etCode = etCode;
        this.etMobile = etMobile;
        this.llCode = llCode;
        this.tvGetCode = tvGetCode;
        this.tvMobile = tvMobile;
        this.viewStatus = viewStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChangeMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The false argument keeps inflation from attaching the root, while a non-null parent still
     * supplies layout parameters. Attaching is then done by addView, which requires parent to be
     * non-null when attachToParent is true.
     */
    @NonNull
    public static ActivityChangeMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_change_mobile, parent, false);
        // The root is added before bind runs, so a bind failure leaves it already attached to
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the seven ids in the order btn_submit, et_code, et_mobile, ll_code, tv_get_code,
     * tv_mobile, view_status, writing each into id before its search. For example, if only ll_code
     * is absent, the first three searches succeed, the fourth breaks with id equal to
     * R.id.ll_code, and the message names ll_code while the last three ids are never searched.
     */
    @NonNull
    public static ActivityChangeMobileBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.btn_submit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.et_code;
            EditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.et_mobile;
            EditText etMobile = ViewBindings.findChildViewById(rootView, id);
            if (etMobile == null) {
                break missingId;
            }

            id = R.id.ll_code;
            LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
            if (llCode == null) {
                break missingId;
            }

            id = R.id.tv_get_code;
            TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
            if (tvGetCode == null) {
                break missingId;
            }

            id = R.id.tv_mobile;
            TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
            if (tvMobile == null) {
                break missingId;
            }

            id = R.id.view_status;
            View viewStatus = ViewBindings.findChildViewById(rootView, id);
            if (viewStatus == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed. The cast requires the layout's top
            // element to be a LinearLayout.
            return new ActivityChangeMobileBinding((LinearLayout) rootView, btnSubmit, etCode,
                    etMobile, llCode, tvGetCode, tvMobile, viewStatus);
        }
        // getResourceName turns the numeric id left by the break into its package:type/entry name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
