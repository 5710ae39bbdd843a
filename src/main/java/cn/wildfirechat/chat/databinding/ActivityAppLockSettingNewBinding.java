/*
 * Wraps the views of the activity_app_lock_setting_new layout in typed final fields, so callers
 * reach them without doing their own lookups. A caller either uses inflate, which builds the view
 * tree from the layout and passes it to bind, or calls bind directly on a tree it already has.
 * bind looks up each required id under the root in a fixed order. It either returns a fully
 * populated instance or throws an exception naming the first id it could not find. The root must
 * be a ScrollView, and the object keeps no state beyond the view references set once in the
 * private constructor.
 */
package cn.wildfirechat.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.brimetec.chat.app.lockscreen.PatternLockView;
import cn.wildfirechat.chat.R;

/**
 * Generated view binding class for activity_app_lock_setting_new.xml layout.
 */
public final class ActivityAppLockSettingNewBinding implements ViewBinding {

    /**
     * Private and exposed only through getRoot; it is the very view that was handed to bind, cast
     * to ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public view field is final and is set only by the private constructor. Only bind calls
     * that constructor, after every lookup has returned non-null, so no field of a returned
     * instance is ever null.
     */
    @NonNull
    public final LinearLayout digitPasswordContainer;

    @NonNull
    public final Button enableShakeLockButton;

    /**
     * key0 through key9, keyConfirm and keyDelete are twelve separate Button fields, one per
     * layout id. Code that wants to treat the digit keys alike has to gather them into a
     * collection itself.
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
     * password1 to password6 are six TextView fields bound to ids of the same names. Changing how
     * many there are means editing the layout and this class together.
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
     * Typed as the PatternLockView from the cn.brimetec lockscreen package, so the layout element
     * carrying this id must be that class or a subclass of it.
     */
    @NonNull
    public final PatternLockView patternLockView;

    @NonNull
    public final LinearLayout patternPasswordContainer;

    @NonNull
    public final Button selectScreensaverButton;

    @NonNull
    public final Button setPatternPasswordButton;

    @NonNull
    public final Button switchPasswordTypeButton;

    /**
     * Private, so bind is the only way to build an instance. It stores each argument as given and
     * does no checks of its own, relying on bind to have rejected any missing view.
     */
    private ActivityAppLockSettingNewBinding(@NonNull ScrollView rootView, @NonNull LinearLayout digitPasswordContainer,
      @NonNull Button enableShakeLockButton, @NonNull Button key0, @NonNull Button key1, @NonNull Button key2,
      @NonNull Button key3, @NonNull Button key4, @NonNull Button key5, @NonNull Button key6,
      @NonNull Button key7, @NonNull Button key8, @NonNull Button key9, @NonNull Button keyConfirm,
      @NonNull Button keyDelete, @NonNull TextView password1, @NonNull TextView password2,
      @NonNull TextView password3, @NonNull TextView password4, @NonNull TextView password5,
      @NonNull TextView password6, @NonNull PatternLockView patternLockView,
      @NonNull LinearLayout patternPasswordContainer, @NonNull Button selectScreensaverButton,
      @NonNull Button setPatternPasswordButton, @NonNull Button switchPasswordTypeButton) {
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
        this.patternPasswordContainer = patternPasswordContainer;
        this.selectScreensaverButton = selectScreensaverButton;
        this.setPatternPasswordButton = setPatternPasswordButton;
        this.switchPasswordTypeButton = switchPasswordTypeButton;
    }

    /**
     * Narrows the View return type of ViewBinding to ScrollView, so callers can use ScrollView
     * methods on the root without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching, so the root gets no layout
     * parameters from a container.
     */
    @NonNull
    public static ActivityAppLockSettingNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to inflater.inflate still lets a non-null parent supply layout parameters for
     * the root, while the explicit addView below decides attachment. parent must be non-null
     * whenever attachToParent is true, because addView is then called on it.
     */
    @NonNull
    public static ActivityAppLockSettingNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_app_lock_setting_new, parent, false);
        // Attaching happens before bind runs, so if bind then throws for a missing id, the root
        // has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup writes its resource id into id before searching, so when a search comes back
     * null, the break leaves id holding exactly that id. Lookups run in the fixed order below and
     * stop at the first miss, so one call reports only one missing view even if several are
     * absent. Each found view is assigned to a typed local, so a view of the wrong class under a
     * correct id fails with ClassCastException rather than the NullPointerException at the end.
     */
    @NonNull
    public static ActivityAppLockSettingNewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The label marks the block that every break leaves. It shares its name with the String
        // declared after the block, which Java allows because labels and variables are separate
        // namespaces.
        missingId: {
            id = R.id.digitPasswordContainer;
            // ViewBindings.findChildViewById searches below rootView for the id and returns null
            // when nothing matches; the check that follows turns that null into a break.
            LinearLayout digitPasswordContainer = ViewBindings.findChildViewById(rootView, id);
            if (digitPasswordContainer == null) {
                break missingId;
            }

            id = R.id.enableShakeLockButton;
            Button enableShakeLockButton = ViewBindings.findChildViewById(rootView, id);
            if (enableShakeLockButton == null) {
                break missingId;
            }

            // For example, if the layout lost key0 but kept the two views above, the search stops
            // here with id set to R.id.key0, and the exception message ends in key0's full
            // resource name, of the form package:id/key0.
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

            id = R.id.patternPasswordContainer;
            LinearLayout patternPasswordContainer = ViewBindings.findChildViewById(rootView, id);
            if (patternPasswordContainer == null) {
                break missingId;
            }

            id = R.id.selectScreensaverButton;
            Button selectScreensaverButton = ViewBindings.findChildViewById(rootView, id);
            if (selectScreensaverButton == null) {
                break missingId;
            }

            id = R.id.setPatternPasswordButton;
            Button setPatternPasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (setPatternPasswordButton == null) {
                break missingId;
            }

            id = R.id.switchPasswordTypeButton;
            Button switchPasswordTypeButton = ViewBindings.findChildViewById(rootView, id);
            if (switchPasswordTypeButton == null) {
                break missingId;
            }

            // Reached only when all 25 lookups succeeded. The cast assumes the layout's top
            // element is a ScrollView; if it is not, a ClassCastException is thrown here, after
            // every child was found.
            return new ActivityAppLockSettingNewBinding((ScrollView) rootView, digitPasswordContainer,
                    enableShakeLockButton, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9,
                    keyConfirm, keyDelete, password1, password2, password3, password4, password5,
                    password6, patternLockView, patternPasswordContainer, selectScreensaverButton,
                    setPatternPasswordButton, switchPasswordTypeButton);
        }
        // Reached only through a break. getResourceName turns the numeric id into its readable
        // package:type/entry name so the message can say which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view therefore surfaces at bind time as a NullPointerException carrying the id
        // name, never as a null field used later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
