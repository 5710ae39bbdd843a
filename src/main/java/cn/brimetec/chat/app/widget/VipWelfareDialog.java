/*
 * Shows a full-screen dialog that compares a user's current friend and group counts from a
 * VipWelfareBean with the counts the event requires, and lets the user claim the reward once both
 * are met. onCreate fills the texts, check icons and two progress bars from the bean. After
 * layout, it widens each bar's moving label to the filled part of the bar. The submit button reads
 * the check icons' visibility to decide whether to call vipClaim, which sends the event id through
 * HttpService behind a loading dialog and closes this dialog on a successful result.
 */
package cn.brimetec.chat.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.VipWelfareBean;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.BigDecimalUtil;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.Util;

import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class VipWelfareDialog extends Dialog {

    private Context context;
    /**
     * Set only by the public constructor. onCreate reads it without a null check, while vipClaim
     * checks it before use.
     */
    VipWelfareBean vipWelfareBean;


    public VipWelfareDialog(Context context, VipWelfareBean vipWelfareBean) {
        super(context, R.style.FullScreenDialogThemeWithDim);
        this.context = context;
        this.vipWelfareBean = vipWelfareBean;
    }

    protected VipWelfareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(cn.wildfirechat.chat.R.layout.vip_welfare_view, null, false);
        TextView friendNumText = view.findViewById(cn.wildfirechat.chat.R.id.friend_num);
        TextView friendGroupText = view.findViewById(cn.wildfirechat.chat.R.id.tv_num);
        TextView GroupNumText = view.findViewById(cn.wildfirechat.chat.R.id.tv_group_num);
        TextView GroupText = view.findViewById(cn.wildfirechat.chat.R.id.tv_group);
        ImageView ivSuccess = view.findViewById(cn.wildfirechat.chat.R.id.iv_success);
        ImageView ivGroupSuccess = view.findViewById(cn.wildfirechat.chat.R.id.iv_group_success);
        LinearLayout ll_move1 = view.findViewById(cn.wildfirechat.chat.R.id.ll_move1);
        LinearLayout ll_move2 = view.findViewById(cn.wildfirechat.chat.R.id.ll_move2);
        int friendCount = vipWelfareBean.getFriendCount();
        int needFriendCount = vipWelfareBean.getEventCriteriaJson().getFriendCount();
        // A requirement counts as met when the current count is at least the required one. Then
        // the check icon replaces the "(current/required)" text; for example, 3 of 10 friends
        // shows (3/10) with the 3 colored.
        if (friendCount >= needFriendCount) {
            ivSuccess.setVisibility(View.VISIBLE);
            friendGroupText.setVisibility(View.GONE);
        } else {
            ivSuccess.setVisibility(View.GONE);
            friendGroupText.setVisibility(View.VISIBLE);
            friendGroupText.setText(Html.fromHtml("(<font color='#FFA833'>" + vipWelfareBean.getFriendCount() + "</font>/" + vipWelfareBean.getEventCriteriaJson().getFriendCount() + ")"));
        }
        // The group row compares getGroupCount with the event's getGroupMemberCount, using the
        // same show-icon-or-show-ratio rule.
        if (vipWelfareBean.getGroupCount() >= vipWelfareBean.getEventCriteriaJson().getGroupMemberCount()) {
            ivGroupSuccess.setVisibility(View.VISIBLE);
            GroupText.setVisibility(View.GONE);
        } else {
            ivGroupSuccess.setVisibility(View.GONE);
            GroupText.setVisibility(View.VISIBLE);
            GroupText.setText(Html.fromHtml("(<font color='#FFA833'>" + vipWelfareBean.getGroupCount() + "</font>/" + vipWelfareBean.getEventCriteriaJson().getGroupMemberCount() + ")"));
        }

        friendNumText.setText("" + vipWelfareBean.getEventCriteriaJson().getFriendCount());
        GroupNumText.setText("" + vipWelfareBean.getEventCriteriaJson().getGroupMemberCount());

        friendNumText.setText("" + vipWelfareBean.getEventCriteriaJson().getFriendCount());
        ZzHorizontalProgressBar pb1 = ((ZzHorizontalProgressBar) view.findViewById(cn.wildfirechat.chat.R.id.pb1));
        // The bar's max is the required count and its progress is the current count, so 3 of 10
        // fills 30% of the bar.
        pb1.setMax(vipWelfareBean.getEventCriteriaJson().getFriendCount());
        pb1.setProgress(vipWelfareBean.getFriendCount());

        ZzHorizontalProgressBar pb2 = ((ZzHorizontalProgressBar) view.findViewById(cn.wildfirechat.chat.R.id.pb2));
        pb2.setMax(vipWelfareBean.getEventCriteriaJson().getGroupMemberCount());
        pb2.setProgress(vipWelfareBean.getGroupCount());


        // Closing only dismisses the dialog; nothing is claimed.
        view.findViewById(cn.wildfirechat.chat.R.id.tv_close).setOnClickListener(view1 -> {
            dismiss();
        });

        view.findViewById(cn.wildfirechat.chat.R.id.iv_submit).setOnClickListener(view1 -> {
            // Eligibility is read back from the icon visibility set above. isShown also needs
            // every ancestor to be visible and the view to be attached.
            if (ivSuccess.isShown() && ivGroupSuccess.isShown()) {
                vipClaim();
            } else {
                ToastUtils.showShort("领取条件还未达标");
            }
        });

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 设置dialog的宽高为全屏
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        // Posting delays the measurement until the bar has been laid out, so getWidth returns its
        // real size instead of 0. The fill ratio is capped at 1 and scaled to the bar width: 3 of
        // 10 on a 600 px bar gives 180 px. If the label row is narrower than that, it is widened
        // to 180 px plus 2 dp; otherwise it is left as it is. The new params are RelativeLayout
        // params.
        pb1.post(new Runnable() {
            @Override
            public void run() {
                int width = pb1.getWidth();
                BigDecimal divide = BigDecimalUtil.divide(new BigDecimal(vipWelfareBean.getFriendCount().intValue()), new BigDecimal(vipWelfareBean.getEventCriteriaJson().getFriendCount().intValue()));
                BigDecimal multiply = BigDecimalUtil.mul(divide.min(BigDecimal.ONE), new BigDecimal(width));
                int move1Width = ll_move1.getWidth();
                if (multiply.doubleValue() > move1Width) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(multiply.intValue() + Util.dp2px(context, 2.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_move1.setLayoutParams(params);
                }

            }
        });

        // Same sizing for the group row: group count over the required group member count, scaled
        // to pb2's width and applied to ll_move2.
        pb2.post(new Runnable() {
            @Override
            public void run() {
                int width = pb2.getWidth();
                BigDecimal divide = BigDecimalUtil.divide(new BigDecimal(vipWelfareBean.getGroupCount().intValue()), new BigDecimal(vipWelfareBean.getEventCriteriaJson().getGroupMemberCount().intValue()));
                BigDecimal multiply = BigDecimalUtil.mul(divide.min(BigDecimal.ONE), new BigDecimal(width));
                int move2Width = ll_move2.getWidth();
                if (multiply.doubleValue() > move2Width) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(multiply.intValue() + Util.dp2px(context, 2.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_move2.setLayoutParams(params);
                }
            }
        });

        // The content view is set last. The runnables posted above run once the views are attached
        // and laid out.
        setContentView(view);
    }

    private void vipClaim() {
        // A missing bean or event id stops the claim before any network call.
        if (vipWelfareBean == null || vipWelfareBean.getEventId() == null) {
            ToastUtils.showShort("没有找到活动");
            return;
        }
        // The loading dialog covers the request. Both callbacks clear every loading dialog,
        // whatever the outcome.
        MLoadingDialog.show(context, "领取中...");
        HttpService.Instance().getVipReceive(vipWelfareBean.getEventId(), new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                MLoadingDialog.cancelAllLoadingDialog();
                // Only a success result closes this dialog. A failed status or a network failure
                // shows the message as a toast and leaves the dialog open, so the user can tap
                // submit again.
                if (statusResult.isSuccess()) {
                    ToastUtils.showShort("领取成功");
                    VipWelfareDialog.this.dismiss();
                } else {
                    ToastUtils.showShort("" + statusResult.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort("" + msg);
            }
        });
    }
}
