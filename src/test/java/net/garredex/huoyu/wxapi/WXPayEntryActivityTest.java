package net.garredex.huoyu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.kit.events.PayResultEvent;
import cn.brimetec.chat.kit.utils.WechatSdkUtil;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private final List<Integer> answers = new ArrayList<>();

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        answers.add(event.getType());
    }

    @Test
    public void handsWechatsAnswerOn() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
            new ComponentName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class), 0);
        assertTrue(info.exported);

        EventBus.getDefault().register(this);
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
            .putExtra(WechatSdkUtil.EXTRA_ERR_CODE, -1);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(activity.isFinishing());
        EventBus.getDefault().unregister(this);
        assertEquals(1, answers.size());
        assertEquals(-1, (int) answers.get(0));
    }
}
