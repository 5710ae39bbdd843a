/*
 * Hosts the message-assistant screen: three MsgAssistantFragment pages sit in a ViewPager2 with
 * swiping turned off, switched by three tab buttons, with count badges fed by LiveData from the
 * app-scope DiscoverViewModel. Keyword tags are loaded from HttpService into msgTagList. That list
 * backs the adapter of a popup, built on first open, where tags can be added, moved up, deleted or
 * switched off. Each of those calls reloads the list from the server. Only the first load at start
 * and the popup's confirm button turn the tags with payment 1 into tagList and run the message and
 * moment searches, so popup edits don't change results until confirmed. The activity publishes
 * itself in two static fields while it is alive.
 */
package cn.brimetec.chat.kit.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.bean.MsgAssistantTag;
import cn.brimetec.chat.kit.conversationlist.HomeFragmentPagerAdapter;
import cn.brimetec.chat.kit.greendao.bean.LocalMessage;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.widget.BaseInputDialog;
import cn.wildfirechat.uikit.menu.Display;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class DiscoverActivity extends BaseActivity implements DiscoverHomeFragment.Host {
    /**
     * Set in initVariables and cleared in onDestroy, so it is null whenever no instance is alive;
     * readers must null-check it.
     */
    public static DiscoverActivity activity;// 静态变量用于保存Activity实例

    private ImageView keywordsButton;

    private View viewStatus;

    private ImageView ivMsg,ivGroup,ivChannel;

    private ImageView ivLine1,ivLine2,ivLine3;

    private TextView tvMsgNum,tvGroupNum,tvChannelNum;

    ViewPager2 contentViewPager;

    DiscoverViewModel discoverViewModel;

    /**
     * Holds the three pages in pager order: position 0 has type "1", position 1 has "2", position
     * 2 has "3".
     */
    private List<Fragment> fragmentList = new ArrayList<>(3);

    /**
     * Mirrors the pager's current item (0 to 2); since swiping is disabled, only the tab click
     * handlers change the page, and each sets this before calling selectTab.
     */
    private int tabIndex = 0;

    private MsgAssistantTagAdapter       msgAssistantTagAdapter;

    PopupWindow                mWindow;

    /**
     * Server tag list and also the backing list of msgAssistantTagAdapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    List<MsgAssistantTag> msgTagList;

    /**
     * Keywords of the enabled tags (payment 1), built by setTagList; this is the list passed to
     * the searches and returned by getTagArray.
     */
    private List<String> tagList;

    public static void launch(Context context) {
        Intent intent = new Intent(context, DiscoverActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.msg_assistant_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }
    @Override

    protected boolean shouldUseBaseToolbar(){
        return false;
    }

    @Override
    protected void initVariables() {
        activity = this;// 在Activity创建时设置静态变量
        // The pages read the keywords from DiscoverHomeFragment.activity.
        DiscoverHomeFragment.activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;// 在Activity销毁时清空静态变量
        // Clears the fragment's static only if it still points here, so a newer DiscoverActivity
        // that has already registered itself isn't unset when an older one is destroyed.
        if (DiscoverHomeFragment.activity == this) {
            DiscoverHomeFragment.activity = null;
        }
    }

    @Override
    protected void initViews() {
        // The pages observe the app-scope instance, so the searches must run on it.
        discoverViewModel = WfcUIKit.getAppScopeViewModel(DiscoverViewModel.class);
        viewStatus = findViewById(R.id.view_status);
        tvMsgNum = findViewById(R.id.tv_msg_num);
        tvGroupNum = findViewById(R.id.tv_group_num);
        tvChannelNum = findViewById(R.id.tv_channel_num);

        ivLine1 = findViewById(R.id.iv_line_1);
        ivLine2 = findViewById(R.id.iv_line_2);
        ivLine3 = findViewById(R.id.iv_line_3);

        ivMsg = findViewById(R.id.iv_msg);
        ivGroup = findViewById(R.id.iv_group);
        ivChannel = findViewById(R.id.iv_channel);
        keywordsButton = findViewById(R.id.toolbarRightTv);
        contentViewPager = findViewById(R.id.contentViewPager);
        // With swiping off, the page can change only through the tab buttons, which keeps tabIndex
        // and the highlighted tab in step with the page shown.
        contentViewPager.setUserInputEnabled(false);

        tagList = new ArrayList<>();
        msgTagList = new ArrayList<>();
        msgAssistantTagAdapter = new MsgAssistantTagAdapter(msgTagList);

        // A limit of 3 keeps all three pages alive beside the current one, so every page stays
        // created while another tab is shown.
        contentViewPager.setOffscreenPageLimit(3);

        MsgAssistantFragment msgAssistant1 = new MsgAssistantFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        msgAssistant1.setArguments(bundle1);
        fragmentList.add(msgAssistant1);

        MsgAssistantFragment msgAssistant2 = new MsgAssistantFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        msgAssistant2.setArguments(bundle2);
        fragmentList.add(msgAssistant2);

        MsgAssistantFragment msgAssistant3 = new MsgAssistantFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "3");
        msgAssistant3.setArguments(bundle3);
        fragmentList.add(msgAssistant3);

        HomeFragmentPagerAdapter homeFragmentPagerAdapter = new HomeFragmentPagerAdapter(this, fragmentList);
        contentViewPager.setAdapter(homeFragmentPagerAdapter);

        // The tab-to-page mapping isn't in order: ll_single shows page 2, ll_group shows page 0
        // and ll_channel shows page 1; selectTab uses the same indices.
        findViewById(R.id.ll_single).setOnClickListener(v -> {
            contentViewPager.setCurrentItem(2);
            tabIndex = 2;
            selectTab();
        });

        findViewById(R.id.ll_group).setOnClickListener(v -> {
            contentViewPager.setCurrentItem(0);
            tabIndex = 0;
            selectTab();
        });

        findViewById(R.id.ll_channel).setOnClickListener(v -> {
            contentViewPager.setCurrentItem(1);
            tabIndex = 1;
            selectTab();
        });

        findViewById(R.id.toolbarLeftIcon).setOnClickListener(v -> finish());

        // Each observer maps one result list to a badge: group data to tab 1, channel data to tab
        // 2, moment data to tab 3; a null or empty list passes 0, which hides the badge.
        discoverViewModel.groupListData().observe(this, new Observer<List<LocalMessage>>() {
            @Override
            public void onChanged(@Nullable List<LocalMessage> localMessages) {
                if (localMessages != null && !localMessages.isEmpty()) {
                    setTabNum(1, localMessages.size());
                } else {
                    setTabNum(1, 0);
                }
            }
        });

        discoverViewModel.channelListData().observe(this, new Observer<List<LocalMessage>>() {
            @Override
            public void onChanged(@Nullable List<LocalMessage> localMessages) {
                if (localMessages != null && !localMessages.isEmpty()) {
                    setTabNum(2, localMessages.size());
                } else {
                    setTabNum(2, 0);
                }
            }
        });

        discoverViewModel.momentlListData().observe(this, new Observer<List<LocalMessage>>() {
            @Override
            public void onChanged(@Nullable List<LocalMessage> localMessages) {
                if (localMessages != null && !localMessages.isEmpty()) {
                    setTabNum(3, localMessages.size());
                } else {
                    setTabNum(3, 0);
                }
            }
        });

        keywordsButton.setOnClickListener(v -> {
            selectTagView(keywordsButton);
        });

        // First load of the tags; only a non-empty reply runs setTagList and so the first search.
        // An empty reply or a failure leaves the pages without any search and shows no message.
        HttpService.Instance().getMsgTagList(new SimpleCallback<List<MsgAssistantTag>>() {
            @Override
            public void onUiSuccess(List<MsgAssistantTag> msgAssistantTags) {
                if (msgAssistantTags != null && !msgAssistantTags.isEmpty()) {
                    msgTagList.clear();
                    msgTagList.addAll(msgAssistantTags);
                    setTagList();
                }
            }

            @Override
            public void onUiFailure(int i, String s) {
            }
        });
    }

    /**
     * Re-runs only the message search with the current keywords and does nothing when there are
     * none; unlike setTagList it doesn't call getMoment.
     */
    public void search() {
        if (tagList.size() > 0) {
            discoverViewModel.getMessage(tagList);
        }
    }

    /**
     * Tab 1 drives tvGroupNum, tab 2 tvChannelNum and tab 3 tvMsgNum; any other tab value changes
     * nothing. A count of 0 or less blanks the badge and makes it INVISIBLE, so it keeps its
     * layout space; e.g. setTabNum(2, 5) shows "5" on tvChannelNum.
     */
    public void setTabNum(int tab, int num) {
        if (num <= 0) {
            if (tab == 1) {
                tvGroupNum.setText("");
                tvGroupNum.setVisibility(View.INVISIBLE);
            }
            if (tab == 2) {
                tvChannelNum.setText("");
                tvChannelNum.setVisibility(View.INVISIBLE);
            }
            if (tab == 3) {
                tvMsgNum.setText("");
                tvMsgNum.setVisibility(View.INVISIBLE);
            }
        } else {
            if (tab == 1) {
                tvGroupNum.setText(num + "");
                tvGroupNum.setVisibility(View.VISIBLE);
            }
            if (tab == 2) {
                tvChannelNum.setText(num + "");
                tvChannelNum.setVisibility(View.VISIBLE);
            }
            if (tab == 3) {
                tvMsgNum.setText(num + "");
                tvMsgNum.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 切换tab
     */
    private void selectTab() {
        // tabIndex 2 lights ivLine1 and the ivMsg icon, 0 lights ivLine2 and ivGroup, 1 lights
        // ivLine3 and ivChannel; each branch resets the other two, and any other value leaves the
        // views unchanged.
        if (tabIndex == 2) {
            ivLine1.setVisibility(View.VISIBLE);
            ivLine2.setVisibility(View.INVISIBLE);
            ivLine3.setVisibility(View.INVISIBLE);

            ivMsg.setImageResource(R.mipmap.msg_assistant_dt_yes);
            ivGroup.setImageResource(R.mipmap.home_group_tab_no);
            ivChannel.setImageResource(R.mipmap.home_channel_tab_no);
        }
        if (tabIndex == 0) {
            ivLine2.setVisibility(View.VISIBLE);
            ivLine1.setVisibility(View.INVISIBLE);
            ivLine3.setVisibility(View.INVISIBLE);

            ivMsg.setImageResource(R.mipmap.msg_assistant_dt_no);
            ivGroup.setImageResource(R.mipmap.home_group_tab_yes);
            ivChannel.setImageResource(R.mipmap.home_channel_tab_no);
        }
        if (tabIndex == 1) {
            ivLine3.setVisibility(View.VISIBLE);
            ivLine2.setVisibility(View.INVISIBLE);
            ivLine1.setVisibility(View.INVISIBLE);

            ivMsg.setImageResource(R.mipmap.msg_assistant_dt_no);
            ivGroup.setImageResource(R.mipmap.home_group_tab_no);
            ivChannel.setImageResource(R.mipmap.home_channel_tab_yes);
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips the status-bar setup when the activity is finishing or viewStatus hasn't been
        // looked up yet, because ImmersionBar is given that view as the status-bar spacer.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    /*
     * 显示关键字标签的 PopupWindow
     */
    private void selectTagView(ImageView view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Shifts the popup 74dp left of the keyword button and 1dp up when shown; both offsets are
        // converted to pixels for the current screen density.
        int xOffset = Display.dip2px(this, -74);
        // The popup and its listeners are built once, on first open, and reused; later opens only
        // show it again, and the shared adapter already reflects msgTagList.
        if (mWindow == null) {
            View root = LayoutInflater.from(this).inflate(R.layout.msg_assistant_rigth_view, null);
            mWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mWindow.setClippingEnabled(true);
            mWindow.setOutsideTouchable(true);
            mWindow.setFocusable(true);
            RecyclerView msgTagRv = root.findViewById(R.id.recyclerView);
            msgTagRv.setLayoutManager(new LinearLayoutManager(this));
            msgTagRv.setAdapter(msgAssistantTagAdapter);
            // Registers the three child views whose clicks reach the listener below. Each action
            // sends the tag id as a string and reloads msgTagList on success without touching
            // tagList, so the searches change only after tv_sure.
            msgAssistantTagAdapter.addChildClickViewIds(R.id.iv_up, R.id.iv_delete, R.id.checkbox);
            msgAssistantTagAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the tag by the clicked position at click time, so it matches the list
                    // as currently shown after any earlier reload.
                    MsgAssistantTag tag = msgAssistantTagAdapter.getData().get(position);
                    int id = view.getId();
                    if (id == R.id.iv_up) {
                        HttpService.Instance().upMsgTagKeyword(tag.getId() + "", new SimpleCallback<Void>() {
                            @Override
                            public void onUiSuccess(Void aVoid) {
                                getTagList();
                            }

                            @Override
                            public void onUiFailure(int i, String s) {
                                ToastUtils.showShort(s);

                            }
                        });
                    } else if (id == R.id.iv_delete) {
                        HttpService.Instance().deleteMsgTagKeyword(tag.getId() + "", new SimpleCallback<StatusResult>() {
                            @Override
                            public void onUiSuccess(StatusResult statusResult) {
                                // A reply that isn't a success reloads nothing and shows no
                                // message, unlike the switch-off branch below, which toasts the
                                // server message.
                                if (statusResult.isSuccess()) {
                                    getTagList();
                                }
                            }

                            @Override
                            public void onUiFailure(int i, String s) {
                                ToastUtils.showShort(s);
                            }
                        });
                    } else if (id == R.id.checkbox) {
                        HttpService.Instance().offMsgTagKeyword(tag.getId() + "", new SimpleCallback<StatusResult>() {
                            @Override
                            public void onUiSuccess(StatusResult statusResult) {
                                if (statusResult.isSuccess()) {
                                    getTagList();
                                } else {
                                    ToastUtils.showShort(statusResult.getMessage());
                                }
                            }

                            @Override
                            public void onUiFailure(int i, String s) {
                                ToastUtils.showShort(s);
                            }
                        });

                    }
                }
            });

            // The popup fills the screen; a tap on its root view closes it without running
            // setTagList, so tag edits don't reach the searches.
            root.setOnClickListener(v -> mWindow.dismiss());
            root.findViewById(R.id.add_keyword).setOnClickListener(v -> {
                setKeyword();
            });
            // Empties the list and refreshes the adapter at once, then reloads from the server; if
            // that load fails, the list stays empty until the next reload.
            root.findViewById(R.id.tv_rest).setOnClickListener(v -> {
                msgTagList.clear();
                msgAssistantTagAdapter.notifyDataSetChanged();
                getTagList();
            });
            // Confirm closes the popup and rebuilds tagList from msgTagList, which runs both
            // searches with the new keywords.
            root.findViewById(R.id.tv_sure).setOnClickListener(v -> {
                mWindow.dismiss();
                setTagList();
            });
        }
        mWindow.showAsDropDown(view, xOffset, Display.dip2px(this, -1));
    }

    /**
     * Replaces msgTagList with the server's list, or empties it on a null or empty reply. The
     * adapter is refreshed only once the popup exists, since before that it is attached to no
     * RecyclerView. It never runs setTagList.
     */
    private void getTagList() {
        HttpService.Instance().getMsgTagList(new SimpleCallback<List<MsgAssistantTag>>() {
            @Override
            public void onUiSuccess(List<MsgAssistantTag> msgAssistantTags) {
                if (msgAssistantTags != null && !msgAssistantTags.isEmpty()) {
                    msgTagList.clear();
                    msgTagList.addAll(msgAssistantTags);
                    if (mWindow != null) {
                        msgAssistantTagAdapter.notifyDataSetChanged();
                    }
                } else {
                    msgTagList.clear();
                    if (mWindow != null) {
                        msgAssistantTagAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onUiFailure(int i, String s) {
                ToastUtils.showShort(s);
            }
        });
    }

    /**
     * Keeps the keyword of each tag whose payment is 1; e.g. tags A(1), B(0), C(1) give ["A",
     * "C"]. Both searches still run when no tag qualifies, with an empty list.
     */
    private void setTagList() {
        tagList.clear();
        for (MsgAssistantTag tag : msgTagList) {
            if (tag.getPayment() == 1) {
                tagList.add(tag.getKeyword());
            }
        }

        discoverViewModel.getMessage(tagList);
        discoverViewModel.getMoment(0l, tagList);
    }

    private void setKeyword() {
        BaseInputDialog.Builder builder = new BaseInputDialog.Builder(this);
        builder.setTitle(getString(R.string.add_keyword))
                .setContent("")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(Color.parseColor("#ff0000"))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(s -> {
                    // Hides the keyboard before validation, so it closes even when the input is
                    // rejected.
                    hidekeyboard(builder.tvContent);

                    // Empty input only shows a toast and sends no request.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showShort(R.string.input_keyword);
                        return;
                    }
                    HttpService.Instance().addMsgTagKeyword(s, new SimpleCallback<StatusResult>() {
                        @Override
                        public void onUiSuccess(StatusResult statusResult) {
                            // A new tag appears only in the popup list here; it joins the searches
                            // after confirm.
                            if (statusResult.isSuccess()) {
                                getTagList();
                            } else {
                                ToastUtils.showShort(statusResult.getMessage());
                            }
                        }

                        @Override
                        public void onUiFailure(int i, String s) {
                            ToastUtils.showShort(s);
                        }
                    });

                });
        builder.create().show();
    }

    /**
     * Returns the field itself, not a copy, so callers see each later setTagList rebuild, and any
     * change they make alters the list the searches use.
     */
    public List<String> getTagArray(){
        return tagList;
    }

}
