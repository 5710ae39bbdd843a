package cn.brimetec.chat.kit.utils;

import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.brimetec.chat.app.AppTestSupport;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ConnectionStatus;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
    /**
     * Once connected the main screen starts the keep-alive service; when the server was away, the
     * service connects again once it is back.
     */
    @Test
    public void reconnectsAfterAnOutage() throws Exception {
        AppTestSupport.startServer();
        register("13800000071", "小明", "abc13579");
        signIn("13800000071", "abc13579");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        CallService service = Robolectric.buildService(CallService.class, started).create().get();
        assertEquals("正在运行中", shadowOf(service).getLastForegroundNotification().extras.getString("android.text"));

        StandInServer.stop();
        waitFor("the lost connection", () -> ChatManager.Instance().getConnectionStatus() == ConnectionStatus.ConnectionStatusUnconnected);
        StandInServer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the connection again", () -> ChatManager.Instance().getConnectionStatus() == ConnectionStatus.ConnectionStatusConnected);
    }
}
