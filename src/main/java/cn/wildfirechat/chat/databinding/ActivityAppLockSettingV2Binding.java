/*
 * Wraps the views of the activity_app_lock_setting_v2 layout in typed final fields. Its root is a
 * RelativeLayout, and it holds 27 required children. Compared with the ScrollView-based binding,
 * it adds a second pattern widget from the patternlocker library and a plain status View. It drops
 * the screensaver button and types both switch controls as TextView. inflate builds the tree and
 * forwards it to bind. bind either returns an instance with every field set or throws an exception
 * naming the first id that is absent, so each id listed here must exist in the layout.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.brimetec.chat.app.lockscreen.PatternLockView;
import cn.wildfirechat.chat.R;

import com.github.ihsg.patternlocker.PatternLockerView;

/**
 * Generated view binding class for activity_app_lock_setting_v2.xml layout.
 */
public final class ActivityAppLockSettingV2Binding implements ViewBinding {

    /**
     * Returned unchanged by getRoot and typed as RelativeLayout. bind casts whatever root it
     * receives to that class.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field is final and assigned once in the private constructor. bind calls that
     * constructor only after all 27 lookups have succeeded, so callers can use any field without a
     * null check.
     */
    @NonNull
    public final LinearLayout digitPasswordContainer;

    @NonNull
    public final Button enableShakeLockButton;

    /**
     * The digit keys 0 to 9 plus confirm and delete are twelve Button fields, each tied to one id.
     * There is no array over them, so code treating the keys alike must gather them itself.
     */
    @NonNull
    public final Button key0;

    @NonNull
    public final Button key1;

    @NonNull
    public final Button key2;

    @NonNull
    public final Button key3;

    @NonNull
    public final Button key4;

    @NonNull
    public final Button key5;

    @NonNull
    public final Button key6;

    @NonNull
    public final Button key7;

    @NonNull
    public final Button key8;

    @NonNull
    public final Button key9;

    @NonNull
    public final Button keyConfirm;

    @NonNull
    public final Button keyDelete;

    /**
     * Six TextView fields, password1 through password6, each bound to the id of the same name.
     */
    @NonNull
    public final TextView password1;

    @NonNull
    public final TextView password2;

    @NonNull
    public final TextView password3;

    @NonNull
    public final TextView password4;

    @NonNull
    public final TextView password5;

    @NonNull
    public final TextView password6;

    /**
     * Two distinct pattern widgets are both required: this PatternLockView from the cn.brimetec
     * lockscreen package and the PatternLockerView below from com.github.ihsg.patternlocker. If
     * either is removed from the layout, bind throws.
     */
    @NonNull
    public final PatternLockView patternLockView;

    @NonNull
    public final PatternLockerView patternLockerView;

    @NonNull
    public final LinearLayout patternPasswordContainer;

    @NonNull
    public final Button setPatternPasswordButton;

    /**
     * Declared as TextView, not Button, so the layout element under this id only has to be a
     * TextView or a subclass of it.
     */
    @NonNull
    public final TextView switchPasswordTypeButton;

    /**
     * A second TextView bound to its own id, switchPasswordTypeButton1, and just as required as
     * the one above.
     */
    @NonNull
    public final TextView switchPasswordTypeButton1;

    /**
     * Bound to the id view_status; the snake_case id becomes the camelCase field name. It is typed
     * as plain View, so any view class in the layout satisfies it.
     */
    @NonNull
    public final View viewStatus;

    /**
     * Private, so bind is the only creator. It copies each argument into its field without
     * checking, relying on bind for completeness.
     */
    private ActivityAppLockSettingV2Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout digitPasswordContainer, @NonNull Button enableShakeLockButton,
      @NonNull Button key0, @NonNull Button key1, @NonNull Button key2, @NonNull Button key3,
      @NonNull Button key4, @NonNull Button key5, @NonNull Button key6, @NonNull Button key7,
      @NonNull Button key8, @NonNull Button key9, @NonNull Button keyConfirm, @NonNull Button keyDelete,
      @NonNull TextView password1, @NonNull TextView password2, @NonNull TextView password3,
      @NonNull TextView password4, @NonNull TextView password5, @NonNull TextView password6,
      @NonNull PatternLockView patternLockView, @NonNull PatternLockerView patternLockerView,
      @NonNull LinearLayout patternPasswordContainer, @NonNull Button setPatternPasswordButton,
      @NonNull TextView switchPasswordTypeButton, @NonNull TextView switchPasswordTypeButton1,
      @NonNull View viewStatus) {
        this.rootView = rootView;
        this.digitPasswordContainer = digitPasswordContainer;
        this.enableShakeLockButton = enableShakeLockButton;
        this.key0 = key0;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.key5 = key5;
        this.key6 = key6;
        this.key7 = key7;
        this.key8 = key8;
        this.key9 = key9;
        this.keyConfirm = keyConfirm;
        this.keyDelete = keyDelete;
        this.password1 = password1;
        this.password2 = password2;
        this.password3 = password3;
        this.password4 = password4;
        this.password5 = password5;
        this.password6 = password6;
        this.patternLockView = patternLockView;
        this.patternLockerView = patternLockerView;
        this.patternPasswordContainer = patternPasswordContainer;
        this.setPatternPasswordButton = setPatternPasswordButton;
        this.switchPasswordTypeButton = switchPasswordTypeButton;
        this.switchPasswordTypeButton1 = switchPasswordTypeButton1;
        this.viewStatus = viewStatus;
    }

    /**
     * Returns the root typed as RelativeLayout instead of the View that ViewBinding declares.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): nothing is attached, and the root gets no layout
     * parameters from a container.
     */
    @NonNull
    public static ActivityAppLockSettingV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * inflater.inflate is always called with false, so a non-null parent only contributes layout
     * parameters. Attachment is done separately, and it needs parent to be non-null whenever
     * attachToParent is true.
     */
    @NonNull
    public static ActivityAppLockSettingV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_app_lock_setting_v2, parent, false);
        // The root is added to parent before bind checks its children, so a bind failure leaves an
        // attached but unbound tree in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the 27 required ids in declaration order. Before each search it writes the id being
     * searched into id, so a failed search leaves id pointing at the culprit for the message at
     * the end. Assigning each result to a typed local also enforces the view class, so a view of
     * the wrong type under a correct id fails with ClassCastException.
     */
    @NonNull
    public static ActivityAppLockSettingV2Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The break statements jump past the end of this labelled block. The String named
        // missingId after it does not clash with the label, because Java keeps labels and
        // variables apart.
        missingId: {
            id = R.id.digitPasswordContainer;
            // findChildViewById looks for the id below rootView and yields null when nothing
            // matches; each null check that follows exits the block with id still set.
            LinearLayout digitPasswordContainer = ViewBindings.findChildViewById(rootView, id);
            if (digitPasswordContainer == null) {
                break missingId;
            }

            id = R.id.enableShakeLockButton;
            Button enableShakeLockButton = ViewBindings.findChildViewById(rootView, id);
            if (enableShakeLockButton == null) {
                break missingId;
            }

            id = R.id.key0;
            Button key0 = ViewBindings.findChildViewById(rootView, id);
            if (key0 == null) {
                break missingId;
            }

            id = R.id.key1;
            Button key1 = ViewBindings.findChildViewById(rootView, id);
            if (key1 == null) {
                break missingId;
            }

            id = R.id.key2;
            Button key2 = ViewBindings.findChildViewById(rootView, id);
            if (key2 == null) {
                break missingId;
            }

            id = R.id.key3;
            Button key3 = ViewBindings.findChildViewById(rootView, id);
            if (key3 == null) {
                break missingId;
            }

            id = R.id.key4;
            Button key4 = ViewBindings.findChildViewById(rootView, id);
            if (key4 == null) {
                break missingId;
            }

            id = R.id.key5;
            Button key5 = ViewBindings.findChildViewById(rootView, id);
            if (key5 == null) {
                break missingId;
            }

            id = R.id.key6;
            Button key6 = ViewBindings.findChildViewById(rootView, id);
            if (key6 == null) {
                break missingId;
            }

            id = R.id.key7;
            Button key7 = ViewBindings.findChildViewById(rootView, id);
            if (key7 == null) {
                break missingId;
            }

            id = R.id.key8;
            Button key8 = ViewBindings.findChildViewById(rootView, id);
            if (key8 == null) {
                break missingId;
            }

            id = R.id.key9;
            Button key9 = ViewBindings.findChildViewById(rootView, id);
            if (key9 == null) {
                break missingId;
            }

            id = R.id.keyConfirm;
            Button keyConfirm = ViewBindings.findChildViewById(rootView, id);
            if (keyConfirm == null) {
                break missingId;
            }

            id = R.id.keyDelete;
            Button keyDelete = ViewBindings.findChildViewById(rootView, id);
            if (keyDelete == null) {
                break missingId;
            }

            id = R.id.password1;
            TextView password1 = ViewBindings.findChildViewById(rootView, id);
            if (password1 == null) {
                break missingId;
            }

            id = R.id.password2;
            TextView password2 = ViewBindings.findChildViewById(rootView, id);
            if (password2 == null) {
                break missingId;
            }

            id = R.id.password3;
            TextView password3 = ViewBindings.findChildViewById(rootView, id);
            if (password3 == null) {
                break missingId;
            }

            id = R.id.password4;
            TextView password4 = ViewBindings.findChildViewById(rootView, id);
            if (password4 == null) {
                break missingId;
            }

            id = R.id.password5;
            TextView password5 = ViewBindings.findChildViewById(rootView, id);
            if (password5 == null) {
                break missingId;
            }

            id = R.id.password6;
            TextView password6 = ViewBindings.findChildViewById(rootView, id);
            if (password6 == null) {
                break missingId;
            }

            id = R.id.patternLockView;
            PatternLockView patternLockView = ViewBindings.findChildViewById(rootView, id);
            if (patternLockView == null) {
                break missingId;
            }

            // For example, if the layout keeps every earlier view but lacks the patternlocker
            // widget, the block exits here with id equal to R.id.patternLockerView. The later ids
            // are never searched, and the message names patternLockerView.
            id = R.id.patternLockerView;
            PatternLockerView patternLockerView = ViewBindings.findChildViewById(rootView, id);
            if (patternLockerView == null) {
                break missingId;
            }

            id = R.id.patternPasswordContainer;
            LinearLayout patternPasswordContainer = ViewBindings.findChildViewById(rootView, id);
            if (patternPasswordContainer == null) {
                break missingId;
            }

            id = R.id.setPatternPasswordButton;
            Button setPatternPasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (setPatternPasswordButton == null) {
                break missingId;
            }

            id = R.id.switchPasswordTypeButton;
            TextView switchPasswordTypeButton = ViewBindings.findChildViewById(rootView, id);
            if (switchPasswordTypeButton == null) {
                break missingId;
            }

            id = R.id.switchPasswordTypeButton1;
            TextView switchPasswordTypeButton1 = ViewBindings.findChildViewById(rootView, id);
            if (switchPasswordTypeButton1 == null) {
                break missingId;
            }

            // The lookup uses the snake_case id view_status, while the local and the field use
            // viewStatus.
            id = R.id.view_status;
            View viewStatus = ViewBindings.findChildViewById(rootView, id);
            if (viewStatus == null) {
                break missingId;
            }

            // Reached only after all 27 lookups succeed. The cast requires the layout's top
            // element to be a RelativeLayout, and it fails with ClassCastException otherwise.
            return new ActivityAppLockSettingV2Binding((RelativeLayout) rootView, digitPasswordContainer,
                    enableShakeLockButton, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9,
                    keyConfirm, keyDelete, password1, password2, password3, password4, password5,
                    password6, patternLockView, patternLockerView, patternPasswordContainer,
                    setPatternPasswordButton, switchPasswordTypeButton, switchPasswordTypeButton1,
                    viewStatus);
        }
        // Reached only by a break. getResourceName converts the numeric id into its
        // package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported at bind time as a NullPointerException naming the id, rather
        // than leaving a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
