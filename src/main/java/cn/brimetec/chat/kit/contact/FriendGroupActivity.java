package cn.brimetec.chat.kit.contact;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipe;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.adapter.FriendGroupAdapter2;
import cn.brimetec.chat.kit.contact.bean.FriendGroupBean;
import cn.wildfirechat.model.Conversation;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class FriendGroupActivity extends BaseActivity {
    private List<FriendGroupBean> msgList;
    private RecyclerView recyclerView;
    private View viewStatus;
    private FriendGroupAdapter2 adapter;
    private Conversation conversation;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_image;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        // Reads the "conversation" parcelable extra, which is null when the caller did not supply
        // one.
        conversation = getIntent().getParcelableExtra("conversation");
        viewStatus = findViewById(R.id.view_status);
        recyclerView = findViewById(R.id.recyclerview);

        msgList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A transparent list lets the layout's own background show behind the rows.
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
        // These two labels are fixed strings, and they are the only rows the adapter is given.
        msgList.add(new FriendGroupBean("游戏搭子（22）"));
        msgList.add(new FriendGroupBean("运动搭子搭子（22）"));

        adapter = new FriendGroupAdapter2(this);
        // The swipe helper is attached to this RecyclerView and passed to the adapter before
        // setList and setAdapter run.
        WeSwipe weSwipe = WeSwipe.attach(recyclerView)
                .setType(2);
        adapter.setWeSwipe(weSwipe);
        adapter.setList(msgList);
        recyclerView.setAdapter(adapter);
        // toolbarRightTv belongs to the base toolbar, which is enabled by shouldUseBaseToolbar and
        // labelled by getToolbarRightText.
        toolbarRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty string is passed as the second launch argument.
                AddFriendGroupActivity.launch(FriendGroupActivity.this, "");
            }
        });

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Styling is skipped once the activity is finishing, so ImmersionBar is not set up on a
        // closing screen.
        if (!this.isFinishing()) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 1f)
                    .init();
        }
    }


    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected String getToolbarRightText() {
        return getString(R.string.add);
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.friend_group);
    }


}
