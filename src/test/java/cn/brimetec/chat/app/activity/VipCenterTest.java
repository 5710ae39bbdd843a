/*
 * Drives the VIP centre end to end from the Me page against the server that startServer brings up,
 * with a fresh account per test. Each test registers and signs in, then opens the centre through
 * openVipCenter, which waits until the first plan's price has loaded. The tests cover the plans
 * and privileges shown, three payment routes that leave orders unpaid, a paid order refreshing the
 * level, redeem codes, and the welfare reward. The server's vip endpoints, called through http,
 * set up grants, orders and codes, and report back what the app did.
 */
package cn.brimetec.chat.app.activity;

import static cn.brimetec.chat.app.AppTestSupport.befriend;
import static cn.brimetec.chat.app.AppTestSupport.dialogView;
import static cn.brimetec.chat.app.AppTestSupport.http;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showMePage;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.tap;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.viewWithText;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.qrcode.QRCodePayActivity;
import cn.brimetec.chat.kit.third.utils.TimeConvertUtils;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.utils.WechatSdkUtil;
import cn.wildfirechat.chat.R;
import net.garredex.huoyu.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class VipCenterTest {
    private static final String MOBILE = "13800000072";

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    /**
     * The VIP centre as the Me page's 会员中心 row opens it.
     */
    private static VipCenterActivity openVipCenter(MainActivity main) throws Exception {
        // The member_center row lives on the Me page, so that page must be showing before the
        // click can find it.
        showMePage(main);
        main.findViewById(R.id.member_center).performClick();
        VipCenterActivity vip = open(main, VipCenterActivity.class);
        // The plan list loads asynchronously; its first price showing 18 marks the plans as
        // arrived, so callers can read plan views at once.
        waitFor("the plans", () -> "18".equals(text(vip, R.id.tv_pay_money)));
        return vip;
    }

    /**
     * Returns the text of a TextView by id; the cast fails if the id names any other kind of view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String expiryInDays(int days) {
        // The 24L makes the product a long: 30 days is 2,592,000,000 ms, beyond the int limit of
        // 2,147,483,647 (about 24.8 days), so int arithmetic would overflow for 25 days or more.
        return "有效期至 " + TimeConvertUtils.formatDate4(System.currentTimeMillis() + days * 24L * 3600 * 1000);
    }

    @Test
    public void showsPlansPrivilegesAndLevel() throws Exception {
        register(MOBILE, "小明", "abc13579");
        MainActivity main = signIn(MOBILE, "abc13579");
        // Grants goods 21 before the centre opens, so the level it reads already reflects the
        // grant; with this goods the tests expect a 30-day expiry and the stored level dignity.
        http("/standin/vip/grant", "{\"mobile\":\"" + MOBILE + "\",\"goodsId\":21}");
        VipCenterActivity vip = openVipCenter(main);
        View plans = vip.findViewById(R.id.recycler_money);
        assertNotNull(viewWithText(plans, "12个月VIP"));
        assertNotNull(viewWithText(plans, "168"));
        View privileges = vip.findViewById(R.id.recycler_tq);
        assertNotNull(viewWithText(privileges, "好友数量"));
        assertNotNull(viewWithText(privileges, "5000"));
        assertNotNull(viewWithText(privileges, "500条"));
        // The level arrives after the plans, so it is awaited separately; the expiry text is
        // rebuilt from today's clock to match the date the app formats.
        waitFor("the level", () -> expiryInDays(30).equals(text(vip, R.id.vip_time)));
        assertEquals("会员等级", text(vip, R.id.tv_vip_tip));
        assertEquals("小明", text(vip, R.id.name));
        // Besides the screen, the level is kept under localLevel in SpUtils, which shows the
        // centre stored what it received.
        assertEquals("dignity", SpUtils.getInstance().getString(vip, "localLevel", ""));
    }

    @Test
    public void paymentsStayUnpaid() throws Exception {
        register(MOBILE, "小明", "abc13579");
        MainActivity main = signIn(MOBILE, "abc13579");
        VipCenterActivity vip = openVipCenter(main);
        ((android.widget.CheckBox) vip.findViewById(R.id.cb_agreement)).setChecked(true);

        // First attempt takes the default payment route; in this environment the Alipay flow
        // answers with the user-cancelled toast.
        vip.findViewById(R.id.ll_pay).performClick();
        tap(dialogView(), "立即支付");
        waitFor("Alipay's answer", () -> "用户中途取消".equals(toast()));

        // QUERY_ALL_PACKAGES is an install-time permission the manifest asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.QUERY_ALL_PACKAGES);
        // Switches to WeChat pay; the grant above lets the app's installed-package check run, and
        // it finds no WeChat.
        vip.findViewById(R.id.rl_wx_pay).performClick();
        vip.findViewById(R.id.ll_pay).performClick();
        tap(dialogView(), "立即支付");
        waitFor("no WeChat", () -> "未安装微信".equals(toast()));

        vip.findViewById(R.id.ll_pay).performClick();
        // The QR option opens QRCodePayActivity, whose tv_tip shows the order number the server
        // created.
        tap(dialogView(), "二维码支付");
        QRCodePayActivity qr = open(vip, QRCodePayActivity.class);
        assertEquals("￥ 18", text(qr, R.id.tv_price));
        String orders = http("/standin/vip/orders?mobile=" + MOBILE, null);
        // The WeChat option chosen earlier stays selected, so the QR order also carries payType
        // weixin; goods 11 is the plan priced 18.
        assertTrue(orders, orders.contains("\"orderNo\":\"" + text(qr, R.id.tv_tip) + "\",\"goodsId\":11,\"payType\":\"weixin\""));
        // Splitting on the marker and subtracting one counts its occurrences: one unpaid order
        // from each of the three attempts.
        assertEquals(3, orders.split("\"paid\":false").length - 1);
        // None of the attempts changed the membership, which is still basic.
        assertTrue(http("/standin/vip/member?mobile=" + MOBILE, null).contains("\"memberType\":\"basic\""));
    }

    @Test
    public void paidOrderRefreshesTheLevel() throws Exception {
        register(MOBILE, "小明", "abc13579");
        MainActivity main = signIn(MOBILE, "abc13579");
        VipCenterActivity vip = openVipCenter(main);
        ((android.widget.CheckBox) vip.findViewById(R.id.cb_agreement)).setChecked(true);
        vip.findViewById(R.id.ll_pay).performClick();
        tap(dialogView(), "二维码支付");
        QRCodePayActivity qr = open(vip, QRCodePayActivity.class);
        // Marks the order paid on the server directly, so the refresh that follows finds a paid
        // order.
        http("/standin/vip/pay", "{\"orderNo\":\"" + text(qr, R.id.tv_tip) + "\"}");

        // Launches the WeChat pay callback screen with error code 0, the success case, as WeChat
        // would after a payment.
        Intent paid = new Intent(vip, WXPayEntryActivity.class).putExtra(WechatSdkUtil.EXTRA_ERR_CODE, 0);
        Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
        assertEquals("充值成功", toast());
        // Advances the main looper's clock by a second so that delayed main-thread work posted
        // after the toast gets its turn before the level is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the new level", () -> expiryInDays(30).equals(text(vip, R.id.vip_time)));
        // Goods 11 yields the level ordinary, unlike the dignity that goods 21 gives in the first
        // test.
        assertEquals("ordinary", SpUtils.getInstance().getString(vip, "localLevel", ""));
    }

    @Test
    public void redeemCode() throws Exception {
        register(MOBILE, "小明", "abc13579");
        MainActivity main = signIn(MOBILE, "abc13579");
        VipCenterActivity unverified = openVipCenter(main);
        // About half a second of idling and sleeping lets the centre's server replies arrive and
        // post to the main thread; without it the hidden-button check could pass before the centre
        // has decided anything.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(unverified.findViewById(R.id.exchange).isShown());

        // A one-element array, because the anonymous callback may only capture effectively final
        // locals yet must report success.
        boolean[] verified = new boolean[1];
        // Real-name verification goes straight through HttpService, not the UI; failure is ignored
        // and simply leaves waitFor to time out.
        HttpService.Instance().authentication("张三", "11010519491231002X", new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                verified[0] = true;
            }

            @Override
            public void onUiFailure(int code, String msg) {
            }
        });
        waitFor("the real-name check", () -> verified[0]);
        // A fresh centre is opened because the first one already read the unverified state.
        VipCenterActivity vip = openVipCenter(main);
        waitFor("the exchange button", () -> vip.findViewById(R.id.exchange).isShown());

        vip.findViewById(R.id.exchange).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).setText("WRONG0000000");
        // A code the server does not know must come back as its refusal toast rather than a level
        // change.
        tap(dialogView(), "确定");
        waitFor("the server's refusal", () -> "兑换码无效或已被使用".equals(toast()));

        // Pulls the result field's value out of the JSON reply; \w+ matches letters, digits and
        // underscore only, and with no match replaceAll returns the whole body unchanged.
        String code = http("/standin/vip/code", "{\"goodsId\":21}").replaceAll(".*\"result\":\"(\\w+)\".*", "$1");
        vip.findViewById(R.id.exchange).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).setText(code);
        tap(dialogView(), "确定");
        // Both the toast and the new 30-day expiry are awaited together, since the toast can show
        // before the level reloads.
        waitFor("the new level", () -> "兑换成功".equals(toast()) && expiryInDays(30).equals(text(vip, R.id.vip_time)));
        assertTrue(http("/standin/vip/member?mobile=" + MOBILE, null).contains("\"memberType\":\"dignity\""));
    }

    @Test
    public void welfareReceivedOnce() throws Exception {
        // Element 0 of a registered account is its user id, which the group request below uses as
        // a member id.
        String[] me = register(MOBILE, "小明", "abc13579");
        String[] members = new String[2];
        // Three friends make the friend count 3; only the first two, 13900000000 and 13900000001,
        // are kept for the group.
        for (int i = 0; i < 3; i++) {
            String[] other = register("1390000000" + i, "好友" + i, "abc13579");
            befriend(other, me);
            if (i < 2) {
                members[i] = other[0];
            }
        }
        MainActivity main = signIn(MOBILE, "abc13579");
        View dialog = welfare(openVipCenter(main));
        assertEquals("3", ((TextView) dialog.findViewById(R.id.friend_num)).getText().toString());
        assertTrue(dialog.findViewById(R.id.iv_success).isShown());
        // The group condition reads 0/3 because no group exists yet, so claiming must be refused
        // even though the friend condition is met.
        assertEquals("(0/3)", ((TextView) dialog.findViewById(R.id.tv_group)).getText().toString());
        dialog.findViewById(R.id.iv_submit).performClick();
        assertEquals("领取条件还未达标", toast());

        // Creates a group of the account and its two kept friends, after which a reopened centre
        // shows the group tick.
        im(me, "/im/group/create", "{\"memberIds\":[\"" + members[0] + "\",\"" + members[1] + "\"]}");
        VipCenterActivity vip = openVipCenter(main);
        dialog = welfare(vip);
        assertTrue(dialog.findViewById(R.id.iv_group_success).isShown());
        dialog.findViewById(R.id.iv_submit).performClick();
        waitFor("the welfare received", () -> "领取成功".equals(toast()));
        // The claimed welfare raises the membership from basic to ordinary.
        assertTrue(http("/standin/vip/member?mobile=" + MOBILE, null).contains("\"memberType\":\"ordinary\""));
        // Claiming again from a new dialog must be refused with the already-received toast.
        welfare(vip).findViewById(R.id.iv_submit).performClick();
        waitFor("the second claim refused", () -> "您已领取过该福利".equals(toast()));
    }

    /**
     * The welfare dialog, once the VIP centre has the event from the server.
     */
    private static View welfare(VipCenterActivity vip) throws Exception {
        // The same half-second idle as in redeemCode, so the welfare event from the server has
        // reached the centre before its icon is tapped.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        vip.findViewById(R.id.iv_welfare).performClick();
        return dialogView();
    }
}
