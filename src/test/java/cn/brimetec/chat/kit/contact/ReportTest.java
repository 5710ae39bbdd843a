package cn.brimetec.chat.kit.contact;

import static cn.brimetec.chat.app.AppTestSupport.http;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.pickImage;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private static final String A = "13800000001";
    private static final String B = "13800000002";

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.allowPictures();
    }

    @Test
    public void reportWithPicture() throws Exception {
        register(A, "小明", "abc13579");
        String b = register(B, "张三", "abc13579")[0];
        MainActivity main = signIn(A, "abc13579");
        ReportActivity.launch(main, b, "USER");
        ReportActivity report = open(main, ReportActivity.class);

        report.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入内容", toast());

        RecyclerView pictures = report.findViewById(R.id.rv_pic);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_add).performClick();
        pickImage(report, new File(report.getCacheDir(), "proof.png"));
        assertEquals("1张", ((TextView) report.findViewById(R.id.tv_image_count)).getText().toString());

        ((EditText) report.findViewById(R.id.et_content)).setText("发广告骚扰");
        report.findViewById(R.id.tv_submit).performClick();
        waitFor("the report sent", report::isFinishing);
        assertEquals("提交成功", toast());
        String held = http("/standin/friends?mobile=" + A, null);
        assertTrue(held, held.contains("\"content\":\"发广告骚扰\"") && held.contains("\"targetId\":\"" + b + "\""));
        assertTrue(held, held.contains("\"images\":\"" + AppTestSupport.serverAddress() + "/media/"));
    }
}
