package cn.brimetec.chat.moment;

import static cn.brimetec.chat.app.AppTestSupport.befriend;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.picture;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.save;
import static cn.brimetec.chat.app.AppTestSupport.showMePage;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.started;
import static cn.brimetec.chat.app.AppTestSupport.tap;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.util.Base64;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedListTest {
    @Test
    public void momentsOfAFriendOfAllAndMyOwn() throws Exception {
        AppTestSupport.startServer();
        String[] me = register("13800000021", "小明", "abc13579");
        String[] friend = register("13800000022", "小红", "abc13579");
        befriend(me, friend);
        String url = im(friend, "/im/media/upload", "{\"mediaType\":1,\"name\":\"a.png\",\"data\":\""
            + Base64.getEncoder().encodeToString(Files.readAllBytes(picture("moment", Color.BLUE).toPath())) + "\"}")
            .replaceAll(".*\"result\":\"([^\"]+)\".*", "$1");
        im(friend, "/im/moment/post", "{\"text\":\"周末去爬山\"}");
        im(friend, "/im/moment/post", "{\"text\":\"山顶的风景\",\"medias\":[{\"mediaUrl\":\"" + url + "\",\"thumbUrl\":\"" + url + "\"}]}");
        im(me, "/im/moment/post", "{\"text\":\"我的第一条动态\"}");
        MainActivity main = signIn("13800000021", "abc13579");

        tap(main.findViewById(R.id.main_magic_indicator), "通讯录");
        tap(main.findViewById(R.id.contentViewPager), "小红");
        ChatFriendActivity profile = open(main, ChatFriendActivity.class);
        tap(profile.getWindow().getDecorView(), "动态");
        FeedListActivity friendsMoments = open(profile, FeedListActivity.class);
        View list = friendsMoments.getWindow().getDecorView();
        waitFor("the friend's moments", () -> showsText(list, "周末去爬山") && showsText(list, "山顶的风景"));
        assertFalse(showsText(list, "我的第一条动态"));
        // newest first: the moment with the picture, then the one without
        RecyclerView rows = (RecyclerView) ((ViewGroup) friendsMoments.findViewById(R.id.base_content)).getChildAt(0);
        RecyclerView pictures = rows.getChildAt(0).findViewById(R.id.rv_pics);
        waitFor("the picture", () -> pictures.getChildCount() == 1 && ((ImageView) pictures.getChildAt(0)).getDrawable() != null);
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.rv_pics).getVisibility());
        save(friendsMoments, "feed-list");
        tap(list, "山顶的风景");
        assertEquals(2, started(friendsMoments, FeedDetailActivity.class).getLongExtra("feedId", 0));

        tap(main.findViewById(R.id.main_magic_indicator), "发现");
        waitFor("the discovery page", () -> main.findViewById(R.id.momentOptionItemView) != null);
        main.findViewById(R.id.momentOptionItemView).performClick();
        View all = open(main, FeedListActivity.class).getWindow().getDecorView();
        waitFor("all moments", () -> showsText(all, "周末去爬山") && showsText(all, "山顶的风景") && showsText(all, "我的第一条动态"));

        showMePage(main);
        main.findViewById(R.id.moment).performClick();
        View mine = open(main, FeedListActivity.class).getWindow().getDecorView();
        waitFor("my moment", () -> showsText(mine, "我的第一条动态"));
        assertFalse(showsText(mine, "周末去爬山"));
    }
}
