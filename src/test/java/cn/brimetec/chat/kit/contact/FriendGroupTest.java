package cn.brimetec.chat.kit.contact;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.group.AddGroupMemberActivity;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class FriendGroupTest {
    private static final String A = "13800000001";
    private static final String B = "13800000002";
    private static final String PASSWORD = "abc13579";

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @Test
    public void friendGroupWithPickedMember() throws Exception {
        String[] a = register(A, "小明", PASSWORD);
        String[] b = register(B, "张三", PASSWORD);
        im(b, "/im/friend/request", "{\"userId\":\"" + a[0] + "\",\"reason\":\"hi\"}");
        im(a, "/im/friend/handle", "{\"userId\":\"" + b[0] + "\",\"accept\":true}");
        MainActivity main = signIn(A, PASSWORD);
        FriendGroupActivity groups = Robolectric.buildActivity(FriendGroupActivity.class, new Intent(main, FriendGroupActivity.class)).setup().get();
        RecyclerView rows = groups.findViewById(R.id.recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("游戏搭子（22）", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());

        groups.findViewById(R.id.toolbar_right_tv).performClick();
        AddFriendGroupActivity create = open(groups, AddFriendGroupActivity.class);
        create.findViewById(R.id.toolbar_right_tv).performClick();
        assertEquals("请设置群名称", toast());

        create.findViewById(R.id.tv_add).performClick();
        AddGroupMemberActivity pick = open(create, AddGroupMemberActivity.class);
        RecyclerView friends = pick.findViewById(R.id.usersRecyclerView);
        waitFor("the friends", () -> friends.getAdapter().getItemCount() == 1);
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        pick.findViewById(R.id.toolbar_right_tv).performClick();
        RecyclerView members = create.findViewById(R.id.rv_pic);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ll_view).getVisibility());
        assertEquals(1, members.getAdapter().getItemCount());
    }
}
