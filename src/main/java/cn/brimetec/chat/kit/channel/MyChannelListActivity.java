/*
 * Lets the user pick one channel they manage or created, and returns it to the calling screen.
 * initViews creates an empty list that MyChannelAdapter shares. getData fetches the channel
 * entries from HttpService, turns each id into a ChannelInfo through ChatManager and appends it to
 * that same list. It then posts to a Handler that refreshes the adapter. Tapping a row puts that
 * ChannelInfo under "bean" in the result intent, sets RESULT_OK and finishes.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class MyChannelListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MyChannelAdapter myChannelAdapter;
    private List<cn.wildfirechat.model.ChannelInfo> channelInfoList;
    /**
     * A Handler created with no arguments binds to the looper of the thread that creates it, which
     * is the main thread for an activity field. handleMessage ignores what the message contains,
     * so any message simply refreshes the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            myChannelAdapter.notifyDataSetChanged();
        }
    };
    View viewStatus;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_channel_list;
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        channelInfoList = new ArrayList<>();
        // The adapter keeps the same list object, so channels that getData appends later show up
        // once notifyDataSetChanged runs.
        myChannelAdapter = new MyChannelAdapter(MyChannelListActivity.this, R.layout.channel_item, channelInfoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myChannelAdapter);
        // getData starts only after the adapter is attached, so the list it fills is already bound
        // to the RecyclerView.
        afterViews();
        myChannelAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseViewHolder holder) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // position indexes channelInfoList directly; this is valid because the adapter
                // shows exactly that list in the same order.
                bundle.putParcelable("bean", channelInfoList.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    protected void afterViews() {
        getData();
    }

    @Override
    protected String getToolbarTitleText() {
        return "选择频道";
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }


    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    private void getData() {
        HttpService.Instance().getMyManageAndCreateChannelList(new SimpleCallback<List<MyChannelBean>>() {
            @Override
            public void onUiSuccess(List<MyChannelBean> result) {
                // A null or empty result leaves the list empty and shows no message.
                if (result == null || result.isEmpty()) {
                    return;
                }
                for (MyChannelBean myChannelBean : result) {
                    // Each id is looked up through ChatManager, and the ChannelInfo it returns is
                    // appended as is, so rows follow the server's order.
                    cn.wildfirechat.model.ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(myChannelBean.getChannelId(), false);
                    channelInfoList.add(channelInfo);
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // On failure the list stays as it was and only the server message is shown.
                ToastUtils.showShort(msg + "");
            }
        });
    }
}
