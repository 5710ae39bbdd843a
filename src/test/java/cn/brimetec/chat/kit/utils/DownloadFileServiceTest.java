package cn.brimetec.chat.kit.utils;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.serverAddress;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.kit.album.AlbumPicBean;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileServiceTest {
    private static AlbumPicBean pic(int id, String url) {
        AlbumPicBean bean = new AlbumPicBean(1);
        bean.setId(id);
        bean.setHyAlbumVisit(url);
        return bean;
    }

    /**
     * Two pictures on the server and one that is gone: both are saved, and the notification says
     * how the batch went.
     */
    @Test
    public void batchIsSavedWithNotification() throws Exception {
        AppTestSupport.startServer();
        String[] owner = register("13800000081", "小明", "abc13579");
        List<AlbumPicBean> list = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            String reply = im(owner, "/im/media/upload", "{\"mediaType\":1,\"name\":\"p" + i + ".jpg\",\"data\":\""
                + Base64.getEncoder().encodeToString(new byte[1000 * i]) + "\"}");
            list.add(pic(i, reply.replaceAll(".*\"result\":\"([^\"]+)\".*", "$1")));
        }
        list.add(pic(3, serverAddress() + "/gone/p3.jpg"));
        Application app = RuntimeEnvironment.getApplication();

        Util.goDownloadFile(list, app);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadFileService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the batch", () -> "下载完成，1个下载失败".equals(toast()));
        Notification notification = shadowOf(notifications).getNotification(65537);
        assertEquals("下载完成，1个下载失败", notification.extras.getString(Notification.EXTRA_TEXT));
        for (AlbumPicBean bean : list.subList(0, 2)) {
            File file = DownloadManager.mediaAlbum(bean);
            assertTrue(file.exists());
            assertEquals(1000 * bean.getId(), file.length());
        }
    }
}
