/*
 * Shows an XPopup bottom sheet with up to three option rows and a cancel row, configured through
 * the constructor. onCreate fills the rows from the three strings and wires each option to dismiss
 * the popup and then report a 1-based position to the listener. Cancel only dismisses the popup.
 */
package cn.brimetec.chat.kit.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;

import com.lxj.xpopup.core.BottomPopupView;

public class BottomPopupWindow extends BottomPopupView {
    /**
     * May be null, in which case option taps only dismiss the popup.
     */
    ItemOnClickListener onClickListener;

    private String item1,item2,item3;
    @Override
    protected int getImplLayoutId() {
        return R.layout.friend_buttom_cell_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvView = (TextView) findViewById(R.id.tv_video);
        // An empty item1 keeps the layout's text, and the first row stays shown.
        if (!TextUtils.isEmpty(item1)){
            tvView.setText(item1);
        }
        TextView tvView2 = (TextView) findViewById(R.id.tv_voice);
        TextView tvTent = (TextView) findViewById(R.id.tv_tent);
        // An empty item2 hides both its row and the divider above it.
        if (!TextUtils.isEmpty(item2)){
            tvView2.setText(item2);
        }else {
            tvView2.setVisibility(GONE);
            findViewById(R.id.line).setVisibility(GONE);
        }
        // A non-empty item3 forces its row and line2 visible; when item3 is empty, both keep the
        // visibility the layout gives them.
        if (!TextUtils.isEmpty(item3)){
            tvTent.setText(item3);
            tvTent.setVisibility(VISIBLE);
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
        }



        // Positions are 1, 2 and 3 in row order, reported after dismiss() is called.
        tvView.setOnClickListener(v->{
            dismiss();
            if (onClickListener != null)
                onClickListener.onClick(1);
        });

        tvView2.setOnClickListener(v->{
            dismiss();
            if (onClickListener != null)
                onClickListener.onClick(2);
        });
        tvTent.setOnClickListener(v->{
            dismiss();
            if (onClickListener != null)
                onClickListener.onClick(3);
        });
        // The cancel row never calls the listener.
        findViewById(R.id.tv_cancel).setOnClickListener(v->dismiss());

    }

    /**
     * The fields are stored here and read later in onCreate when XPopup builds the content.
     */
    public BottomPopupWindow(Activity activity, String item1, String item2, String item3, ItemOnClickListener onClickListener) {
        super(activity);
        this.onClickListener = onClickListener;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
    }

    public interface ItemOnClickListener {

        void onClick(int postion);
    }
}
