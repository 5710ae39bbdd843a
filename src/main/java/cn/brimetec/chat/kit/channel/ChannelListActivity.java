/*
 * Hosts a ChannelListFragment that lists channels, either for browsing or for picking. The launch
 * intent's pick, more, msgGroupId, list and unSelectId extras are read first, and all except
 * msgGroupId are passed unchanged to the fragment as arguments. The fragment reports the current
 * selection through SelectOnClickListener, which stores it and updates the done count on the right
 * toolbar button. That button then either posts the selection as a MsgGroupUpdateEvent and closes,
 * or opens ChannelRequestListActivity. onResume shows the stored CHANNEL_APPLY_NUM count as a
 * badge.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.events.MsgGroupUpdateEvent;
import cn.brimetec.chat.kit.utils.SpUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelListActivity extends BaseActivity {
    private boolean more;
    private boolean pick;
    private int msgGroupId;
    private ArrayList<String> channelIds;
    /**
     * Starts empty and is replaced by whatever list the fragment passes to select(), so the
     * multi-pick check sees the fragment's latest selection.
     */
    private List<String> selectId=new ArrayList<>();
    private ArrayList<String> unSelectId;

    /**
     * Callback the fragment uses to hand back the full list of selected channel ids after each
     * change.
     */
    public interface SelectOnClickListener {
        void select(List<String> id);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fields are already set if the base class
        // builds the views during that call; missing extras leave pick and more false, msgGroupId
        // 0 and both lists null.
        pick = getIntent().getBooleanExtra("pick", false);
        more = getIntent().getBooleanExtra("more", false);
        msgGroupId = getIntent().getIntExtra("msgGroupId", 0);
        channelIds = getIntent().getStringArrayListExtra("list");
        unSelectId = getIntent().getStringArrayListExtra("unSelectId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void initViews() {
        afterViews();
    }

    @Override
    protected String getToolbarTitleText() {
        return "频道";
    }


    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarRightTvColor() {
        return getResources().getColor(R.color.color_text);
    }

    @Override
    protected String getToolbarRightText() {
        return "通知";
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
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // No status bar styling is applied once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
    }

    private View viewStatus;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.subscribe:
                subscribe();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored count of 3 shows the badge with "3"; zero or no stored value clears the text
        // and hides the badge.
        int count = SpUtils.getInstance().getInt(this, "CHANNEL_APPLY_NUM", 0);
        if(count > 0){
            tvNum.setText(count+"");
            tvNum.setVisibility(View.VISIBLE);
        }else {
            tvNum.setText("");
            tvNum.setVisibility(View.GONE);
        }
    }

    protected void afterViews() {
        viewStatus = findViewById(R.id.view_status);

        Bundle arg = new Bundle();
        arg.putBoolean("pick", pick);
        arg.putBoolean("more", more);
        arg.putStringArrayList("list", channelIds);
        arg.putStringArrayList("unSelectId", unSelectId);
        if (channelIds != null) {
            // With two preselected ids the button reads 完成(2) before the user changes anything; a
            // null list leaves the button text unchanged here.
            toolbarRightTv.setText("完成(" + channelIds.size() + ")");
        }
        ChannelListFragment fragment = new ChannelListFragment();
        fragment.setArguments(arg);
        // Each selection change replaces selectId with the fragment's list and rewrites the count,
        // e.g. three chosen ids give 完成(3).
        fragment.setSelectOnClickListener(new SelectOnClickListener() {
            @Override
            public void select(List<String> id) {
                selectId=id;
                toolbarRightTv.setText("完成(" + id.size() + ")");
            }
        });
        // replace() swaps out any fragment already in the container instead of stacking a second
        // list on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, fragment).commit();

        toolbarRightTv.setOnClickListener(v -> {
            subscribe();
        });
        // Set after the listener above, so this one handles clicks: picking with more requires a
        // non-empty selection, picking without more just closes, and browsing opens the request
        // list.
        toolbarRightTv.setOnClickListener(v->{
            if(pick){
                if(more) {
                    // A null or empty selection shows a toast and keeps the activity open, so no
                    // event is posted.
                    if (selectId == null || selectId.isEmpty()) {
                        ToastUtils.showShort("请选择频道");
                        return;
                    }
                    // The event carries the constant 3, the chosen ids and the msgGroupId from the
                    // intent, which is 0 if the extra was absent.
                    EventBus.getDefault().post(new MsgGroupUpdateEvent(3, selectId, msgGroupId));
                }
                finish();
            }else {
                subscribe();
            }
        });
    }

    /**
     * Shared by the menu item and the browse-mode button; it only starts
     * ChannelRequestListActivity and leaves this activity on the back stack.
     */
    void subscribe() {
        Intent intent = new Intent(this, ChannelRequestListActivity.class);
        startActivity(intent);
    }

}
