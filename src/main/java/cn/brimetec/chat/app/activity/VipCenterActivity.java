/*
 * Membership-center screen: it shows the user's current member level, lists the purchasable plans
 * and takes payment through the Alipay SDK, the WeChat SDK or a QR-code page. initViews loads the
 * profile and member level, starts the plan query and wires the buttons. getVipData fills the
 * shared price lists, goodsId and the privilege comparison table. The pay button leads through
 * selectPayType to goPayOrder or qrCodePay, which use the shared payType and goodsId. Payment
 * results come back through mHandler for Alipay, or through PayResultBroadcast and the
 * PayResultEvent subscriber, and these refresh either the plan grid or the member level.
 */
package cn.brimetec.chat.app.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brimetec.chat.app.AppService;
import cn.brimetec.chat.app.adapter.VipPriceAdapter;
import cn.brimetec.chat.app.adapter.VipPrivilegeAdapter;
import cn.brimetec.chat.app.bean.OderInfoBean;
import cn.brimetec.chat.app.bean.VipCenterBean;
import cn.brimetec.chat.app.bean.VipPriceBean;
import cn.brimetec.chat.app.bean.VipPrivilegeBean;
import cn.brimetec.chat.app.widget.MLoadingDialog;
import cn.brimetec.chat.app.widget.VipWelfareDialog;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.bean.FriendInfo;
import cn.brimetec.chat.kit.bean.PayResult;
import cn.brimetec.chat.kit.bean.RealNameCheckRespone;
import cn.brimetec.chat.kit.bean.VipWelfareBean;
import cn.brimetec.chat.kit.events.PayResultEvent;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.qrcode.QRCodePayActivity;
import cn.brimetec.chat.kit.third.utils.TimeConvertUtils;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.utils.WechatSdkUtil;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.BaseInputDialog;
import cn.brimetec.chat.kit.widget.BottomPopupWindow;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityVipCenterBinding;
import cn.wildfirechat.model.UserInfo;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen state lives in fields shared between click listeners and network callbacks; all of
 * those callbacks are UI-thread callbacks, except the Alipay worker thread, which hands its result
 * back through mHandler.
 */
public class VipCenterActivity extends BaseActivity {
    ActivityVipCenterBinding binding;
    VipPriceAdapter priceAdapter;
    /**
     * ordinaryList holds the ordinary-tier plans and superList the dignity-tier plans; superList
     * stays null until getVipData succeeds.
     */
    private List<VipPriceBean> ordinaryList, superList;
    private VipPrivilegeAdapter privilegeAdapter;
    private List<VipPrivilegeBean> privilegeBeans;
    /**
     * beanList is the list given to priceAdapter, so clearing and refilling it in selectVipType
     * changes the grid in place.
     */
    private List<VipPriceBean> beanList;
    /**
     * Either "alipay" or "weixin", set by the two payment rows; goPayOrder uses it to choose the
     * SDK, and qrCodeWexinPay uses it to choose the order number field.
     */
    private String payType = "alipay";

    /**
     * selectVipType reads this: 1 selects the ordinary plans and any other value selects the
     * dignity plans.
     */
    private int vipType = 1;
    private UserViewModel userViewModel;
    private UserInfo userInfo;
    private VipWelfareBean vipWelfareBean;
    private VipWelfareDialog vipWelfareDialog;
    /**
     * Id of the selected plan; it stays 0 until getVipData succeeds, and the pay button refuses
     * any value of 0 or below.
     */
    private int goodsId;

    public VipCenterActivity() {
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, VipCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        // The binding is created here as a side effect, so getContentView, which dereferences it,
        // depends on this method running first.
        binding = ActivityVipCenterBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        // Order matters: userViewModel must exist before getUserInfo, and getUserInfo must set
        // userInfo before selectFriendInfo reads userInfo.uid.
        registerWechatPayBroadcast();
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        ordinaryList = new ArrayList<>();
        privilegeBeans = new ArrayList<>();
        beanList = new ArrayList<>();
        getUserInfo();
        selectFriendInfo();

        // Only exceptions thrown while starting the request are caught here; anything thrown later
        // inside the callback runs outside this try.
        try {
            getVipData();
        } catch (Exception e) {
            System.out.println("异常：" + e.getMessage());
        }

        // Posting defers the work until after layout, so getWidth returns the measured width; for
        // a 300 px wide label the gradient runs from x=0 to x=300 and is clamped beyond that.
        binding.tvVip.post(new Runnable() {
            @Override
            public void run() {
                LinearGradient linearGradient = new LinearGradient(
                        0,
                        0,
                        binding.tvVip.getWidth(),
                        0,
                        //设置渐变色
                        Color.parseColor("#F97571"),
                        Color.parseColor("#F94442"),
                        Shader.TileMode.CLAMP);
                binding.tvVip.getPaint().setShader(linearGradient);

                binding.tvVip.invalidate();
            }
        });
        // Payment needs a loaded plan and a checked agreement box before the payment-type popup
        // opens.
        binding.llPay.setOnClickListener(view -> {
            if (goodsId <= 0) {
                ToastUtils.showShort("请选择产品");
                return;
            }
            if (!binding.cbAgreement.isChecked()) {
                ToastUtils.showShort("请同意会员协议");
                return;
            }
            selectPayType();
        });

        binding.rlWxPay.setOnClickListener(view -> {
            payType = "weixin";
            binding.ivSelectWx.setImageResource(R.mipmap.vip_select_pay_yes);
            binding.ivSelectZfb.setImageResource(R.mipmap.vip_select_pay_no);
        });

        binding.rlZfbPay.setOnClickListener(view -> {
            payType = "alipay";
            binding.ivSelectZfb.setImageResource(R.mipmap.vip_select_pay_yes);
            binding.ivSelectWx.setImageResource(R.mipmap.vip_select_pay_no);
        });

        binding.tvAgreement.setOnClickListener(view -> WfcWebViewActivity.loadUrl(this, "会员协议", "https://www.app.example/vip_android_privacy.html"));

        // The dialog gets whatever getVipWelfare last stored, which is still null if that request
        // has not succeeded yet.
        binding.ivWelfare.setOnClickListener(view -> {
            vipWelfareDialog = new VipWelfareDialog(this, vipWelfareBean);
            vipWelfareDialog.show();
        });

        toolbarRightTv.setOnClickListener(view -> {
            customer();
        });

        binding.exchange.setOnClickListener(view -> {
            vipExchangeDialog();
        });

        // Shows the exchange button only when the server allows exchange.
        checkRealName();

        HttpService.Instance().getVipWelfare(new SimpleCallback<VipWelfareBean>() {
            @Override
            public void onUiSuccess(VipWelfareBean vipWelfareBean) {
                // A null response is ignored, so a previously stored welfare bean is kept.
                if (vipWelfareBean != null) {
                    VipCenterActivity.this.vipWelfareBean = vipWelfareBean;
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the price grid from one tier, selects its first plan and shows that plan's price.
     * If the chosen tier list is empty, get(0) throws and the catch exits before
     * notifyDataSetChanged, leaving the cleared list unrendered. This method does not change
     * goodsId.
     */
    private void selectVipType() {
        try {
            beanList.clear();
            if (vipType == 1) {//普通会员
                binding.ivSvip.setImageResource(R.mipmap.super_vip_select_no);
                binding.ivVip.setImageResource(R.mipmap.vip_select_yes);
                beanList.addAll(ordinaryList);
            } else {//尊贵会员
                binding.ivSvip.setImageResource(R.mipmap.super_vip_select_yes);
                binding.ivVip.setImageResource(R.mipmap.vip_select_no);
                beanList.addAll(superList);
            }

            // Exactly one item ends up selected: index 0.
            for (int i = 0; i < beanList.size(); i++) {
                if (i == 0) {
                    beanList.get(i).setSelect(true);
                } else {
                    beanList.get(i).setSelect(false);
                }
            }

            binding.tvPayMoney.setText(beanList.get(0).getPayPrice() + "");
            priceAdapter.notifyDataSetChanged();

        } catch (Exception e) {
        }

    }

    private void getUserInfo() {
        // If no cached profile is returned, the avatar and name views keep their layout defaults.
        userInfo = userViewModel.getUserInfo(userViewModel.getUserId(), true);
        if (userInfo != null) {

            // Glide falls back to avatar_def when the portrait fails to load.
            Glide.with(this)
                    .load(userInfo.portrait)
                    .error(R.mipmap.avatar_def)
                    .into(binding.avatar);
            binding.name.setText(userInfo.displayName);
            binding.tvId.setText(userInfo.name);
        }
    }

    @Override
    protected int getToolbarBackground() {
        return R.color.white;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.vip_center);
    }

    @Override
    protected String getToolbarRightText() {
        return "帮助";
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected boolean shouldBindEvent() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips the status-bar setup when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(binding.viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }


    /**
     * Creates a server order for the plan with the current payType, then hands the response to the
     * matching SDK. WeChat needs the whole order bean, while Alipay needs only its payData string.
     * The loading dialog is closed on both outcomes.
     */
    private void goPayOrder(int goodsId) {
        MLoadingDialog.show(this, "支付中...");
        AppService.Instance().goOrder(payType, goodsId, new SimpleCallback<OderInfoBean>() {
            @Override
            public void onUiSuccess(OderInfoBean oderInfoBean) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (payType.equals("weixin")) {
                    wechatPaySdk(oderInfoBean);
                } else {
                    alipaySdk(oderInfoBean.getPayData());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
            }
        });
    }

    /**
     * Requests a QR-code order for the plan and, on success, opens the QR payment page built from
     * the response.
     */
    private void qrCodePay(int goodsId) {
        MLoadingDialog.show(this, "支付中...");
        AppService.Instance().qrCodePay(payType, goodsId, new SimpleCallback<OderInfoBean>() {
            @Override
            public void onUiSuccess(OderInfoBean oderInfoBean) {
                MLoadingDialog.cancelAllLoadingDialog();
                qrCodeWexinPay(oderInfoBean);
            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });

    }

    /**
     * Loads all plans. The ordinary plans come first and the dignity plans after them in beanList.
     * For example, 3 ordinary and 2 dignity plans give 5 cells in the two-column grid, with
     * positions 0 to 2 being ordinary plans. The first ordinary plan is preselected, and its id
     * and price become the defaults.
     */
    private void getVipData() {
        MLoadingDialog.show(this, "查询中...");
        AppService.Instance().getVipCenterData(new SimpleCallback<VipCenterBean>() {
            @Override
            public void onUiSuccess(VipCenterBean vipCenterBean) {
                MLoadingDialog.cancelAllLoadingDialog();
                // New lists replace the old ones, so the adapter created below is bound to this
                // beanList instance.
                ordinaryList = new ArrayList<>();
                beanList = new ArrayList<>();
                ordinaryList.addAll(vipCenterBean.getOrdinary());//普通会员
                beanList.addAll(vipCenterBean.getOrdinary());

                ordinaryList.get(0).setSelect(true);

                goodsId = ordinaryList.get(0).getId();
                binding.tvPayMoney.setText(ordinaryList.get(0).getPayPrice() + "");

                superList = vipCenterBean.getDignity();//尊贵会员

                // Each dignity entry is given type 1 before it joins the combined list.
                for (VipPriceBean priceBean : superList) {
                    priceBean.setType(1);
                }

                beanList.addAll(superList);

                // The comparison table is built only when all three tiers are non-empty. Each row
                // compares the first plan of the basic, ordinary and dignity tiers.
                if (vipCenterBean.getBasic() != null && !vipCenterBean.getBasic().isEmpty()) {
                    if (vipCenterBean.getOrdinary() != null && !vipCenterBean.getOrdinary().isEmpty()) {
                        if (vipCenterBean.getDignity() != null && !vipCenterBean.getDignity().isEmpty()) {
                            VipPriceBean basicBean = vipCenterBean.getBasic().get(0);
                            VipPriceBean ordinaryBean = vipCenterBean.getOrdinary().get(0);
                            VipPriceBean dignityBean = vipCenterBean.getDignity().get(0);
                            privilegeBeans.add(new VipPrivilegeBean(basicBean.getMaxFriends(), ordinaryBean.getMaxFriends(), dignityBean.getMaxFriends(), "好友数量", R.mipmap.vip_friend_icon));
                            privilegeBeans.add(new VipPrivilegeBean(basicBean.getMaxGroups(), ordinaryBean.getMaxGroups(), dignityBean.getMaxGroups(), "群聊数量", R.mipmap.vip_group_num_icon));
                            privilegeBeans.add(new VipPrivilegeBean(basicBean.getUpgradeCount(), ordinaryBean.getUpgradeCount(), dignityBean.getUpgradeCount(), "2000人群", R.mipmap.vip_group_num_icon));
                            privilegeBeans.add(new VipPrivilegeBean(basicBean.getMaxChannel(), ordinaryBean.getMaxChannel(), dignityBean.getMaxChannel(), "创建频道", R.mipmap.vip_channel_num_icon));
                            privilegeBeans.add(new VipPrivilegeBean(basicBean.getMaxMassSending(), ordinaryBean.getMaxMassSending(), dignityBean.getMaxMassSending(), "群发助手", R.mipmap.vip_group_send_icon));
                            // The message-assistant row is added only when the basic tier's value
                            // is above 0, so the table has either 5 or 6 rows.
                            if (basicBean.getMaxMessageAssistant() > 0) {
                                privilegeBeans.add(new VipPrivilegeBean(basicBean.getMaxMessageAssistant(), ordinaryBean.getMaxMessageAssistant(), dignityBean.getMaxMessageAssistant(), "消息助手", R.mipmap.vip_msg_zs_icon));
                            }
                            privilegeAdapter = new VipPrivilegeAdapter(privilegeBeans);
                            // Vertical scrolling is disabled on this list.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(VipCenterActivity.this) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            };
                            binding.recyclerTq.setLayoutManager(layoutManager);
                            binding.recyclerTq.setAdapter(privilegeAdapter);
                        }
                    }
                }
                priceAdapter = new VipPriceAdapter(beanList);
                priceAdapter.setType("VIP");
                binding.recyclerMoney.setLayoutManager(new GridLayoutManager(VipCenterActivity.this, 2));
                binding.recyclerMoney.setAdapter(priceAdapter);
                // A tap moves the selection and updates both the shown price and goodsId from the
                // adapter's data at that position.
                priceAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        priceAdapter.selectItem(position);
                        binding.tvPayMoney.setText(priceAdapter.getData().get(position).getPayPrice() + "");
                        goodsId = priceAdapter.getData().get(position).getId();
                    }
                });
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                // No toast is shown once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Message tag that mHandler uses to recognise Alipay results.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is then
     * posted to mHandler so the UI work happens on the main thread.
     */
    private void alipaySdk(String payData) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipCenterActivity.this);
                Map<String, String> result = alipay.payV2(payData, true);
                Log.i("msg", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * This handler is created during activity construction on the main thread, so handleMessage
     * runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    aliPayType = 0;

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("充值成功");
                        selectVipType();
                    } else {
                        ToastUtils.showShort(payResult.getMemo());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private int aliPayType;

    /**
     * Maps the member type to the badge: "basic" hides the badge but keeps its space. The other
     * two types show their icon, a label and the end time formatted by formatDate4. Any other
     * string leaves the views unchanged.
     */
    private void setLeveVip(String vipLevelStr, long endTime) {
        if (vipLevelStr.equals("basic")) {
            binding.ivLeve.setVisibility(View.INVISIBLE);
        } else if (vipLevelStr.equals("ordinary")) {
            binding.ivLeve.setVisibility(View.VISIBLE);
            binding.ivLeve.setImageResource(R.mipmap.svip_leve_1);
            binding.tvVipTip.setText("会员等级");
            binding.vipTime.setText("有效期至 " + TimeConvertUtils.formatDate4(endTime));
        } else if (vipLevelStr.equals("dignity")) {
            binding.ivLeve.setVisibility(View.VISIBLE);
            binding.ivLeve.setImageResource(R.mipmap.chat_level_1);
            binding.vipTime.setText("有效期至 " + TimeConvertUtils.formatDate4(endTime));
            binding.tvVipTip.setText("会员等级");
        }
    }

    /**
     * Queries the member info for the current user. A non-empty member type is saved locally and
     * shown, while an empty one leaves both the stored value and the badge untouched.
     */
    private void selectFriendInfo() {
        selectFriendInfo(userInfo.uid, new SimpleCallback<FriendInfo>() {
            @Override
            public void onUiSuccess(FriendInfo friendInfo) {
                if (!TextUtils.isEmpty(friendInfo.getMemberType())) {
                    // The members-only screens gate on this copy of the server's member type.
                    SpUtils.getInstance().save(VipCenterActivity.this, "localLevel", friendInfo.getMemberType());
                    setLeveVip(friendInfo.getMemberType(), friendInfo.getVipEndTimestamp());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }

    /**
     * 根据好友id查询会员信息
     */
    private void selectFriendInfo(String userId, SimpleCallback<FriendInfo> callback) {
        // The server expects the id under the friendId key.
        Map<String, String> map = new HashMap<>();
        map.put("friendId", userId);
        OKHttpHelper.post("https://im.app.example/app/user/vip/info", map, callback);

    }

    private void qrCodeWexinPay(OderInfoBean oderInfoBean) {
        // The QR page gets the code URL, the order number, payType and the price text currently
        // shown on screen.
        String payUrl = oderInfoBean.getCodeUrl();
        // The two payment types return the order number in different fields: the order id for
        // WeChat and the order number for Alipay.
        String orderNo = payType.equals("weixin") ? oderInfoBean.getOrderId() : oderInfoBean.getOrderNumber();
        Intent intent = new Intent(this, QRCodePayActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("url", payUrl);
        intent.putExtra("payType", payType);
        intent.putExtra("price", binding.tvPayMoney.getText().toString());
        startActivity(intent);
    }

    /**
     * Starts the WeChat SDK payment when WeChat is installed. On Android 11 and later,
     * QUERY_ALL_PACKAGES must be granted first; when it is not, only the permission request is
     * made and no payment starts in this call.
     */
    private void wechatPaySdk(OderInfoBean oderInfoBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //Android 11
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.QUERY_ALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.QUERY_ALL_PACKAGES}, 1025);
            } else {
                if (WechatSdkUtil.isWeixinAvilible(this)) {
                    WechatSdkUtil.startWechatPay(oderInfoBean.getAppid(), oderInfoBean.getPartnerid(), oderInfoBean.getPrepayid(), oderInfoBean.getNoncestr(), oderInfoBean.getSign(), oderInfoBean.getTimestamp());
                } else {
                    MLoadingDialog.cancelAllLoadingDialog();
                    ToastUtils.showShort("未安装微信");
                }
            }
        } else {//Android 11以下
            if (WechatSdkUtil.isWeixinAvilible(this)) {
                WechatSdkUtil.startWechatPay(oderInfoBean.getAppid(), oderInfoBean.getPartnerid(), oderInfoBean.getPrepayid(), oderInfoBean.getNoncestr(), oderInfoBean.getSign(), oderInfoBean.getTimestamp());
            } else {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort("未安装微信");
            }
        }
    }

    /**
     * A missing wechat_pay_result extra defaults to -2, so it is reported as a cancel. 0 means
     * success and -1 means error. Any other value only closes the dialog and logs.
     */
    private class PayResultBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            MLoadingDialog.cancelAllLoadingDialog();
            if (intent.getIntExtra("wechat_pay_result", -2) == 0) {
                ToastUtils.showShort("充值成功");
                selectVipType();
            } else if (intent.getIntExtra("wechat_pay_result", -2) == -2) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort("取消付款");
            } else if (intent.getIntExtra("wechat_pay_result", -2) == -1) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort("支付错误");
            }
            LogUtils.e("ccc1122", "wechat recharge result");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterWechatPayBroadcast();
    }

    /**
     * EventBus subscriber run on the main thread. It uses the same result codes as the broadcast,
     * but on success it refreshes the member level rather than the plan grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitle(PayResultEvent event) {

        if (event != null) {
            if (event.getType() == 0) {
                ToastUtils.showShort("充值成功");
                paySuccess();

            } else if (event.getType() == -2) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort("取消付款");
            } else if (event.getType() == -1) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort("支付错误");
            }
        }

    }

    /**
     * Shows a support-contact dialog, and its confirm button copies the support address to the
     * clipboard as plain text.
     */
    private void customer() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("联系客服")
                .setContent("客服邮箱：support@service.example")
                .setConfirmText("复制邮箱")
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(() -> {

                })
                .setConfirmClickListener(() -> {
                    // 获取系统剪贴板
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

// 创建一个剪贴数据集，包含一个简单的文本
                    ClipData clip = ClipData.newPlainText("text label", "support@service.example");

// 将剪贴数据集设置（复制）到剪贴板
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showShort("复制成功！");
                });
        builder.create().show();
    }

    /**
     * Waits 1000 ms after the success event before re-querying the member info, which then updates
     * the badge and the stored level.
     */
    private void paySuccess() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectFriendInfo();
            }
        }, 1000);
    }

    /**
     * Field initializers run at construction, so this handler exists before paySuccess can be
     * called.
     */
    private Handler handler = new Handler();

    /**
     * Input dialog for an exchange code of at most 14 characters. An empty entry shows a toast and
     * is not sent.
     */
    void vipExchangeDialog() {
        BaseInputDialog.Builder builder = new BaseInputDialog.Builder(this);
        builder.setTitle(getString(R.string.exchange_vip))
                .setHintStr(getString(R.string.input_exchange_code))
                .setContent("")
                .setConfirmText(getString(R.string.confirm))
                .setContentLength(14)
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(Color.parseColor("#ff0000"))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(content -> {
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort("请输入兑换码");
                        return;
                    }

                    vipExchangeCode(content);
                });
        builder.create().show();
    }

    /**
     * On success the member level is re-queried. A rejected code shows the server's message, and a
     * request failure shows the failure message.
     */
    private void vipExchangeCode(String code) {
        HttpService.Instance().vipExchangeCode(code, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if (statusResult.isSuccess()) {
                    ToastUtils.showShort("兑换成功");
                    selectFriendInfo();
                } else {
                    ToastUtils.showShort(statusResult.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Built once and reused; isDestroyOnDismiss(false) keeps it alive between shows.
     */
    BottomPopupWindow popupWindow;

    /**
     * The callback reads the goodsId field when it runs, so the reused popup always pays for the
     * plan selected at tap time. Choice 1 pays through the SDK, and any other choice goes to QR
     * payment.
     */
    private void selectPayType() {
        if (popupWindow == null) {
            popupWindow = new BottomPopupWindow(this, "立即支付", "二维码支付", null, (integer) -> {
                if (integer == 1) {
                    goPayOrder(goodsId);
                } else {
                    qrCodePay(goodsId);
                }
            });
        }
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(false)
                .asCustom(popupWindow)
                .show();
    }


    private void checkRealName() {
        HttpService.Instance().checkRealName(new SimpleCallback<RealNameCheckRespone>() {
            @Override
            public void onUiSuccess(RealNameCheckRespone respone) {
                // This closes dialogs of the kit's MLoadingDialog class, not the app's
                // MLoadingDialog imported above.
                cn.brimetec.chat.kit.widget.MLoadingDialog.cancelAllLoadingDialog();
                if (respone != null) {
                    // The exchange button is only ever made visible here, never hidden.
                    if (respone.isExchange()) {
                        binding.exchange.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }

    private void registerWechatPayBroadcast() {
    }

    private void unregisterWechatPayBroadcast() {
    }
}
