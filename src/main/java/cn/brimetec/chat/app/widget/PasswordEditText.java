/*
 * Renders a fixed-length PIN entry. An inflated EditText receives the keystrokes, while a row of
 * TextViews shows a bullet for each entered character. This view draws an underline under each
 * cell and a blinking cursor line in the next empty cell. onLayout computes the cell width and
 * spacing that dispatchDraw then uses. The text watcher updates the bullets, moves the cursor,
 * restarts the blink and tells the listener whether every cell is filled. Attaching to a window
 * starts the watcher, the blink loop and a delayed keyboard request, and detaching stops them
 * through the shared Handler.
 */
package cn.brimetec.chat.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wildfirechat.chat.R;

import com.blankj.utilcode.util.KeyboardUtils;

public class PasswordEditText extends FrameLayout {
    private static final String TAG = "PasswordEditText";
    private static final String CIPHER = "●";
    private static final long CURSOR_FLASH_TIME = 500;

    private EditText mEditText;
    private PasswordListener mPasswordListener;
    private LinearLayout mTextContainer;
    private Paint mPaint;
    /**
     * Shared by the blink task and the keyboard task, so removing all of its callbacks stops both.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private int validWidth, validHeight;
    private int underlineWidth, space, strokeWidth, cursorHeight;
    private int cursorPosition;
    private boolean isCursorShowing;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 密码更新时，去掉旧的隐藏密码，并放入新的隐藏密码。
            char[] password = TextUtils.isEmpty(s) ? null : s.toString().toCharArray();
            // count is the text length, or 0 for empty text. Cells whose index is below count show
            // the bullet, and the rest are cleared.
            int count = password == null ? 0 : password.length;
            for (int i = 0; i < mTextContainer.getChildCount(); ++i) {
                TextView textView = (TextView) mTextContainer.getChildAt(i);
                if (i < count) {
                    textView.setText(CIPHER);
                } else {
                    textView.setText(null);
                }
            }
            // The cursor moves to the first empty cell. With 6 cells and 2 characters it sits on
            // cell index 2.
            cursorPosition = count;
            invalidateAndResetCursorTask();
            if (mPasswordListener != null) {
                // isCompleted is true only when the text length exactly equals the cell count.
                mPasswordListener.onPasswordChange(cursorPosition == mTextContainer.getChildCount());
            }
        }
    };

    private Runnable cursorTask = new Runnable() {

        @Override
        public void run() {
            // Each run flips visibility and reposts itself, which gives a 500 ms on/off blink
            // until the Handler's callbacks are removed.
            isCursorShowing = !isCursorShowing;
            invalidate();
            //执行下一次闪烁任务
            doCursorTask();
        }
    };
    private Runnable softInputTask = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showSoftInput(mEditText);
        }
    };

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip their own drawing by default. Clearing this flag lets the view's draw
        // pass run.
        setWillNotDraw(false);

        // 1 dp in pixels. At a density of 3.0 this is 3 px.
        strokeWidth = dp2px(1);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStrokeWidth(strokeWidth);

        initChildView();
    }

    private void initChildView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_password_edit_text, this);
        mEditText = findViewById(R.id.edit_text);
        mEditText.requestFocus();
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mTextContainer = findViewById(R.id.text_container);
    }

    //父控件通过指定宽高、Padding、Margin等确定子控件的位置和大小。
    //每个TextView所占的宽度和字符之间的间隔相等。
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        validWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        validHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The cursor is three fifths of the content height, so 50 px becomes 30 px.
        cursorHeight = validHeight * 3 / 5;

        // n * u + (n - 1) * p = v (n: child count; u: underline width; p: space; v: validWidth.)
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTextContainer.getChildAt(1).getLayoutParams();
        space = lp.leftMargin;
        // Solves the formula above for u, using integer division. With v = 300, n = 6 and p = 12,
        // u = (300 - 5 * 12) / 6 = 40.
        underlineWidth = (validWidth - (mTextContainer.getChildCount() - 1) * space) / mTextContainer.getChildCount();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //未测量时，不绘制TextView下的横线。测量后才绘制TextView下的横线。
        if (validWidth > 0 && validHeight > 0) {
            mPaint.setColor(Color.parseColor("#4D2F3444"));

            for (int i = 0; i < mTextContainer.getChildCount(); ++i) {
                // Cell i starts i * (u + p) from the left padding. With u = 40 and p = 12 that
                // gives 0, 52, 104 and so on.
                float startX = getPaddingLeft() + i * (underlineWidth + space);
                // Moves the line up by half the stroke so it lies fully inside the bottom of the
                // content. A 3 px stroke moves it up by 1 px.
                float startY = getPaddingTop() + validHeight - (strokeWidth >> 1);
                canvas.drawLine(startX, startY, startX + underlineWidth, startY, mPaint);
            }

            if (isCursorShowing) {
                mPaint.setColor(Color.parseColor("#2F3444"));

                //水平位置：getPaddingLeft() + cursorPosition * (underlineWidth + space) + (underlineWidth >> 1)
                //垂直位置：(getHeight() - cursorHeight) >> 1
                float cursorStartX = getPaddingLeft() + cursorPosition * (underlineWidth + space) + (underlineWidth >> 1);
                // Centres the cursor in the whole view height, padding included. A height of 50
                // and a cursor of 30 give a start of 10.
                float cursorStartY = (getHeight() - cursorHeight) >> 1;
                canvas.drawLine(cursorStartX, cursorStartY, cursorStartX, cursorStartY + cursorHeight, mPaint);
            }
        }
    }

    private void invalidateAndResetCursorTask() {
        //第一步：重绘，第二步：移除所有消息和回调，第三步：执行光标线程。
        invalidate();
        // Removes every pending task, including a keyboard request still waiting, so only one
        // blink loop runs and it restarts from now.
        mHandler.removeCallbacksAndMessages(null);
        doCursorTask();
    }

    private void doCursorTask() {
        //执行闪烁任务
        mHandler.postDelayed(cursorTask, CURSOR_FLASH_TIME);
    }

    private void showSoftInput() {
        mHandler.postDelayed(softInputTask, 300);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The watcher is added here and removed on detach, so a detached view gets no text
        // updates.
        mEditText.addTextChangedListener(mTextWatcher);
        doCursorTask();
        showSoftInput();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mEditText.removeTextChangedListener(mTextWatcher);
        // Stops the blink loop and any pending keyboard request.
        mHandler.removeCallbacksAndMessages(null);
    }

    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public String getPassword() {
        Editable editable = mEditText.getText();
        //Editable转换为String
        return editable == null ? null : editable.toString();
    }

    public int getPasswordLength() {
        String password = getPassword();
        // Returns 0 for null or empty text.
        return TextUtils.isEmpty(password) ? 0 : password.length();
    }

    public void hideSoftInput() {
        KeyboardUtils.hideSoftInput(mEditText);
    }

    public void clearPassword() {
        // While attached, clearing runs afterTextChanged, which empties all cells, moves the
        // cursor back to the first cell and reports the entry as not completed.
        mEditText.setText(null);
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        mPasswordListener = passwordListener;
    }

    public interface PasswordListener {
        /**
         * 密码更新时调用此接口。
         * @param isCompleted 密码输完时，参数为true；否则，参数为false。
         */
        void onPasswordChange(boolean isCompleted);
    }
}
