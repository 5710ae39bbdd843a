// Stand-in for the XPopup 2.x library (not served): a popup that inflates its layout into a
// full-screen dialog window, places it (subclasses decide where) and closes on Back or a touch
// outside it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The callback's onKeyBoardStateChanged and onDrag are never called by this stub, and
 * isTouchThrough, enableDrag and isViewMode are read nowhere. The XPopup library reports keyboard
 * height changes and drags through these callbacks.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    /** Dim colour behind a popup that has a shadow background. */
    protected static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();

    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private Dialog dialog;
    private ViewGroup holder;
    private View implView;
    private boolean created;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** The layout the popup shows; 0 shows an empty frame. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the layout is inflated into this view. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public boolean isShow() {
        return showing;
    }

    /**
     * Showing happens at once, with no show animation: onShow and the callback's onShow run before
     * this method returns. The library animates the popup in and reports onShow only when that
     * animation ends.
     */
    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (!created) {
            create();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        if (dialog == null) {
            dialog = buildDialog();
        }
        showing = true;
        dialog.show();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    /**
     * Dismissing also happens at once, with no animation, so onDismiss, the callback's onDismiss
     * and any destroy run before this method returns. The library reports onDismiss only after its
     * dismiss animation.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    private void create() {
        holder = createHolder();
        addView(holder, holderParams());
        if (getImplLayoutId() != 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), holder, false);
            holder.addView(implView);
        } else {
            implView = holder;
        }
        applyShadow(holder, popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        created = true;
        onCreate();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onCreated(this);
        }
    }

    private void destroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        dialog = null;
        holder = null;
        implView = null;
        created = false;
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    private Dialog buildDialog() {
        Context context = getContext();
        Activity activity = findActivity(context);
        Dialog d = new Dialog(activity != null ? activity : context, android.R.style.Theme_Translucent_NoTitleBar);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        d.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = d.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (popupInfo.moveUpToKeyboard) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        d.setOnKeyListener((di, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean consumed = popupInfo.xPopupCallback != null
                        && popupInfo.xPopupCallback.onBackPressed(this);
                if (!consumed && popupInfo.isDismissOnBackPressed) {
                    dismiss();
                }
            }
            return true;
        });
        // The window may also close without us (e.g. its activity ends).
        d.setOnDismissListener(di -> dismiss());
        return d;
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

    // ---- placement hooks for the popup kinds ----

    /** The frame the popup's layout is inflated into. */
    protected ViewGroup createHolder() {
        return new FrameLayout(getContext());
    }

    /** How the holder sits in the full-screen window; centred by default. */
    protected FrameLayout.LayoutParams holderParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Puts the shadow colour behind the popup; the whole window by default. */
    protected void applyShadow(View holder, int color) {
        setBackgroundColor(color);
    }

    /**
     * Called after each layout pass to move the holder. anchor is the anchor view's rectangle in
     * this view's coordinates, or null without an anchor.
     */
    protected void positionHolder(View holder, Rect anchor) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (holder != null) {
            positionHolder(holder, anchorRect());
        }
    }

    private Rect anchorRect() {
        View anchor = popupInfo.atView;
        if (anchor == null) {
            return null;
        }
        int[] anchorLoc = new int[2];
        int[] selfLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        getLocationOnScreen(selfLoc);
        int x = anchorLoc[0] - selfLoc[0];
        int y = anchorLoc[1] - selfLoc[1];
        return new Rect(x, y, x + anchor.getWidth(), y + anchor.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && implView != null && !isInside(implView, event)) {
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onClickOutside(this);
            }
            if (popupInfo.isDismissOnTouchOutside) {
                dismiss();
            }
        }
        return true;
    }

    private boolean isInside(View view, MotionEvent event) {
        int[] viewLoc = new int[2];
        int[] selfLoc = new int[2];
        view.getLocationOnScreen(viewLoc);
        getLocationOnScreen(selfLoc);
        float x = event.getX() - (viewLoc[0] - selfLoc[0]);
        float y = event.getY() - (viewLoc[1] - selfLoc[1]);
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }
}
