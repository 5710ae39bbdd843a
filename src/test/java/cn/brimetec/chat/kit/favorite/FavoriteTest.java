/*
 * Checks the favorites list reached from the Me page. Before sign-in, two favorites are stored on
 * the server through the IM API: an image (content type 3) and a location (type 4). The test then
 * taps each one and checks that the map gets the latitude and the preview gets the image URL.
 */
package cn.brimetec.chat.kit.favorite;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.mm.PreviewImageVideoActivity;
import cn.brimetec.chat.kit.third.location.ui.activity.GShowLocationActivity;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    /**
     * The favorites on the server, a picture and a place, are listed from the Me page; a tap opens
     * the picture's preview or the place's map.
     */
    @Test
    public void favoritesOpenPreviewAndMap() throws Exception {
        AppTestSupport.startServer();
        String[] mine = register("13800000041", "小明", "abc13579");
        // The preview's first media entry must carry exactly this URL.
        String url = AppTestSupport.serverAddress() + "/media/fav.png";
        im(mine, "/im/favorite/add", "{\"message\":{\"content\":{\"type\":3,\"data\":{\"remoteUrl\":\"" + url + "\"}}}}");
        im(mine, "/im/favorite/add", "{\"message\":{\"content\":{\"type\":4,\"data\":{\"title\":\"天安门\","
            + "\"address\":\"北京市东城区\",\"latitude\":39.9087,\"longitude\":116.3975}}}}");
        MainActivity main = signIn("13800000041", "abc13579");
        ((ViewPager2) main.findViewById(R.id.contentViewPager)).setCurrentItem(3, false);
        waitFor("the Me page", () -> main.findViewById(R.id.favOptionItemView) != null);
        main.findViewById(R.id.favOptionItemView).performClick();
        FavoriteListActivity favorites = open(main, FavoriteListActivity.class);
        // The list is taken as the first child of containerFrameLayout.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) favorites.findViewById(R.id.containerFrameLayout)).getChildAt(0);
        waitFor("the favorites", () -> list.getChildCount() == 2 && showsText(list, "天安门") && showsText(list, "北京市东城区"));

        // The location is at position 0 and the image at 1, the reverse of the order they were
        // added.
        list.getChildAt(0).performClick();
        // getNextStartedActivity takes the map intent off Robolectric's queue; Lat must match the
        // stored 39.9087 within 1e-9.
        Intent map = org.robolectric.Shadows.shadowOf(favorites).getNextStartedActivity();
        assertEquals(GShowLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(39.9087, map.getDoubleExtra("Lat", 0), 1e-9);
        list.getChildAt(1).performClick();
        PreviewImageVideoActivity preview = open(favorites, PreviewImageVideoActivity.class);
        assertEquals(url, preview.getMediaEntry(0).getMediaUrl());
    }
}
