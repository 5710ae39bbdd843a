// Stand-in for the Android-PickerView library (not served): a bottom sheet laid over the screen
// with one or two scroll wheels (the second follows the first); returnData reports the picked indexes.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private static final int MASK_COLOR = 0x60000000;

    private final PickerOptions options;
    private final FrameLayout root;
    private final LinearLayout content;
    private final LinearLayout wheels;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private List<T> items1 = Collections.emptyList();
    private List<? extends List<T>> items2;
    private OnDismissListener onDismissListener;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        root = new FrameLayout(context);
        root.setBackgroundColor(MASK_COLOR);
        root.setOnClickListener(v -> dismiss());
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.setClickable(true);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        View titleBar;
        if (options.layoutRes != 0) {
            titleBar = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
            if (options.customListener != null) {
                options.customListener.customLayout(titleBar);
            }
        } else {
            titleBar = defaultTitleBar(context);
        }
        content.addView(titleBar);
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private View defaultTitleBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(options.titleBgColor);
        TextView cancel = barButton(context, "取消");
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = barButton(context, "确定");
        submit.setTextColor(options.submitColor);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        View space = new View(context);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        return bar;
    }

    private TextView barButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        int pad = dp(context, 12);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        return view;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items) {
        items1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        items2 = options2Items;
        wheels.removeAllViews();
        wheel1 = newWheel();
        fill(wheel1, items1, options.option1);
        wheel2 = null;
        if (items2 != null) {
            wheel2 = newWheel();
            fill(wheel2, second(wheel1.getValue()), 0);
            wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fill(wheel2, second(newVal), 0));
        }
    }

    private List<T> second(int index1) {
        if (items2 == null || index1 < 0 || index1 >= items2.size() || items2.get(index1) == null) {
            return Collections.emptyList();
        }
        return items2.get(index1);
    }

    private NumberPicker newWheel() {
        Context context = options.context;
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        // NumberPicker gained setTextColor and setTextSize in API 29, so below that the configured
        // center color and content size are dropped here, unlike the library, whose own wheel view
        // draws with them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    options.textSizeContent, context.getResources().getDisplayMetrics()));
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        List<String> labels = new ArrayList<>();
        for (T item : items) {
            labels.add(label(item));
        }
        if (labels.isEmpty()) {
            labels.add("");
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.size() - 1);
        wheel.setDisplayedValues(labels.toArray(new String[0]));
        wheel.setValue(Math.max(0, Math.min(selected, labels.size() - 1)));
    }

    /** The text of an item: its getPickerViewText() when it has one, else toString(). */
    private static String label(Object item) {
        if (item == null) {
            return "";
        }
        if (!(item instanceof CharSequence)) {
            try {
                Method method = item.getClass().getMethod("getPickerViewText");
                Object text = method.invoke(item);
                if (text != null) {
                    return text.toString();
                }
            } catch (ReflectiveOperationException ignored) {
                // no such method: fall back to toString
            }
        }
        return item.toString();
    }

    public void show() {
        if (root.getParent() != null) {
            return;
        }
        ViewGroup decor = options.decorView;
        if (decor == null) {
            Activity activity = findActivity(options.context);
            if (activity == null) {
                return;
            }
            decor = activity.findViewById(android.R.id.content);
        }
        decor.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return root.getParent() != null;
    }

    public void dismiss() {
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        }
    }

    public OptionsPickerView<T> setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /** Reports the wheels' current indexes to the select listener. */
    public void returnData() {
        if (options.optionsSelectListener == null) {
            return;
        }
        int o1 = wheel1 == null || items1.isEmpty() ? 0 : wheel1.getValue();
        int o2 = wheel2 == null ? 0 : wheel2.getValue();
        // The third index is always 0 in this stub, which builds at most two wheels; the library's
        // picker also links a third wheel and reports its index here.
        options.optionsSelectListener.onOptionsSelect(o1, o2, 0, content);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
