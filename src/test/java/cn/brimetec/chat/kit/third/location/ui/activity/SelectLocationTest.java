package cn.brimetec.chat.kit.third.location.ui.activity;

import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.album.CreateAlbumActivity;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;

/**
 * Picking the place of a note: the places around the device, a search, the one tapped goes back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectLocationTest {
    private static final String MOBILE = "13800000021";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        register(MOBILE, "小明", "abc13579");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void pickAPlaceOnEitherMap() throws Exception {
        MainActivity main = signIn(MOBILE, "abc13579");
        CreateAlbumActivity.launch(main, null);
        CreateAlbumActivity create = open(main, CreateAlbumActivity.class);

        create.findViewById(R.id.rlLocation).performClick();
        SelectLocationActivity select = open(create, SelectLocationActivity.class);
        RecyclerView places = select.findViewById(R.id.rv_address_list);
        waitFor("the places around", () -> "天安门".equals(title(places, 0)));
        ((EditText) select.findViewById(R.id.et_keyword)).setText("故宫");
        waitFor("the search", () -> "故宫博物院".equals(title(places, 0)));
        places.getChildAt(0).performClick();
        select.findViewById(R.id.tv_select).performClick();
        returnResult(create, select);
        assertEquals("故宫博物院", text(create, R.id.addressName));
        assertEquals("北京市东城区景山前街4号", text(create, R.id.addressDesc));

        // the map type the app keeps says the other map
        SpUtils.getInstance().save(create, "mapType", 1);
        create.findViewById(R.id.rlLocation).performClick();
        GSelectLocationActivity gSelect = open(create, GSelectLocationActivity.class);
        RecyclerView gPlaces = gSelect.findViewById(R.id.rv_address_list);
        waitFor("the places around", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "天安门".equals(title(gPlaces, 0));
        });
        ((EditText) gSelect.findViewById(R.id.et_keyword)).setText("王府井");
        waitFor("the search", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "王府井步行街".equals(title(gPlaces, 0));
        });
        gPlaces.getChildAt(0).performClick();
        gSelect.findViewById(R.id.tv_select).performClick();
        returnResult(create, gSelect);
        assertEquals("王府井步行街", text(create, R.id.addressName));
    }

    /**
     * The picker closes with its answer, which reaches the screen that opened it.
     */
    private static void returnResult(Activity opener, Activity picker) throws InterruptedException {
        waitFor("the picker to close", picker::isFinishing);
        shadowOf(opener).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String title(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
