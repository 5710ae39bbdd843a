/*
 * One test places two vouchers for goods id 11 through a server endpoint before sign-in, opens the
 * mall centre from the plus menu, and waits for the list. It then uses one voucher and checks the
 * toast, the total falling from 2 to 1, and the member record on the server.
 */
package cn.brimetec.chat.app.activity;

import static cn.brimetec.chat.app.AppTestSupport.http;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.plusMenu;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.viewWithText;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class MallCenterTest {
    private static final String MOBILE = "13800000071";

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @Test
    public void useVoucher() throws Exception {
        register(MOBILE, "小明", "abc13579");
        // Done before signIn so the list already has the vouchers when the mall centre loads.
        http("/standin/vip/voucher", "{\"mobile\":\"" + MOBILE + "\",\"goodsId\":11,\"count\":2}");
        MainActivity main = signIn(MOBILE, "abc13579");
        plusMenu(main, "商城中心");
        MallCenterActivity mall = open(main, MallCenterActivity.class);
        TextView total = mall.findViewById(R.id.tv_voucher_total);
        RecyclerView list = mall.findViewById(R.id.recycler_vouchers);
        // Both the total view and a list row must show the count of 2 before the test goes on.
        waitFor("the vouchers", () -> "2".equals(total.getText().toString()) && viewWithText(list, "拥有：2张") != null);
        assertTrue(viewWithText(list, "1个月 SVIP券") != null);

        // findContainingItemView maps the label to its list row, so the use button clicked belongs
        // to that voucher.
        View row = list.findContainingItemView(viewWithText(list, "拥有：2张"));
        row.findViewById(R.id.btn_use).performClick();
        waitFor("the voucher used", () -> "【1个月 VIP券】兑换成功！".equals(toast()) && "1".equals(total.getText().toString()));
        String member = http("/standin/vip/member?mobile=" + MOBILE, null);
        // Using the voucher leaves the member type ordinary, and the record maps goods id 11 to 1.
        assertTrue(member, member.contains("\"memberType\":\"ordinary\"") && member.contains("\"11\":1"));
    }
}
