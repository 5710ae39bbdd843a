/*
 * Hosts the four home pages in a ViewPager2 and draws its own tab row. The pager's page-change
 * callback calls selectTab, so a tab click and any other page change recolour the tabs the same
 * way. onCreate wires the pager, the unread badge, the chat listeners and an update check. The
 * ChatManager listeners it adds in onCreate are removed in onDestroy. Connection status drives the
 * "connecting" label, starting CallService, and the return to login when the server rejects the
 * session.
 */
package cn.brimetec.chat.app.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import cn.brimetec.chat.app.activity.MallCenterActivity;
import cn.brimetec.chat.app.bean.VersionBean;
import cn.brimetec.chat.app.login.LoginActivity;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.contact.AddNewFriendActivity;
import cn.brimetec.chat.kit.conversation.CreateConversationActivity;
import cn.brimetec.chat.kit.group.GroupListActivity;
import cn.brimetec.chat.kit.groupsend.GroupSendActivity;
import cn.brimetec.chat.kit.conversationlist.ConversationListFragment;
import cn.brimetec.chat.kit.conversationlist.ConversationListViewModel;
import cn.brimetec.chat.kit.conversationlist.HomeFragmentPagerAdapter;
import cn.brimetec.chat.kit.discover.MsgAssistantActivity;
import cn.brimetec.chat.kit.discover.NewContactFragment;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.utils.CallService;
import cn.brimetec.chat.kit.utils.SoundPlayer;
import cn.brimetec.chat.kit.utils.UpdateHelper;
import cn.brimetec.chat.kit.discover.ReputationQueryActivity;
import cn.brimetec.chat.kit.seats.SeatsActivity;
import cn.brimetec.chat.kit.utils.UserCreditInfoSingle;
import cn.brimetec.chat.kit.utils.Util;
import cn.wildfirechat.chat.BuildConfig;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.MainActivityBinding;
import cn.wildfirechat.chat.databinding.MainPagerTitleLayoutBinding;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ConnectionStatus;
import cn.wildfirechat.remote.OnConnectionStatusChangeListener;
import cn.wildfirechat.remote.OnReceiveMessageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen: four pages (messages, contacts, discovery, me) switched by the tab row at the
 * bottom; the messages tab shows the total unread count. A rejected sign-in (the account signed
 * in elsewhere) goes back to the login screen. While connected the keep-alive service runs; a
 * received message plays the notification sound; a newer release on the server is offered.
 */
public class MainActivity extends AppCompatActivity implements OnConnectionStatusChangeListener {
    /**
     * TITLES, ICONS and SELECTED_ICONS are indexed by page position and must stay in the same
     * order and length as the fragment list built in onCreate; TITLES.length decides how many tabs
     * are drawn.
     */
    private static final int[] TITLES = {R.string.main_tab_message, R.string.main_tab_contact,
        R.string.main_tab_discovery, R.string.main_tab_me};
    private static final int[] ICONS = {R.mipmap.home_msg_tab_no, R.mipmap.home_contact_tab_no,
        R.mipmap.home_discover_tab_no, R.mipmap.home_me_tab_no};
    private static final int[] SELECTED_ICONS = {R.mipmap.home_msg_tab_yes, R.mipmap.home_contact_tab_yes,
        R.mipmap.home_discover_tab_yes, R.mipmap.home_me_tab_yes};

    private MainActivityBinding binding;
    /**
     * Kept in a field so the same listener instance can be removed in onDestroy; each batch of
     * received messages plays the notification sound once.
     */
    private final OnReceiveMessageListener soundOnReceive = (messages, hasMore) -> new SoundPlayer(this).playDefaultNotification();
    private final List<MainPagerTitleLayoutBinding> tabs = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's font scale before any view is inflated.
        super.attachBaseContext(BaseActivity.withFontScale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ConversationListFragment conversationListFragment = new ConversationListFragment();
        // The messages page's "+" button opens showPlusMenu anchored on the button.
        conversationListFragment.setOnPlusClickListener(this::showPlusMenu);
        List<Fragment> fragments = Arrays.asList(conversationListFragment, new NewContactFragment(),
            new DiscoveryFragment(), new MeFragment());
        binding.contentViewPager.setAdapter(new HomeFragmentPagerAdapter(this, fragments));
        // Swiping is off, so pages change only through the tab row.
        binding.contentViewPager.setUserInputEnabled(false);
        binding.contentViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab icons and colours in step with whichever page is current.
                selectTab(position);
            }
        });
        // initTabs must run before selectTab(0): selectTab walks the tabs list, which is empty
        // until initTabs fills it.
        initTabs();
        selectTab(0);

        // Badge on the messages tab. For example, 0 hides it, 42 shows "42", and 120 shows "99+".
        new ViewModelProvider(this).get(ConversationListViewModel.class).unreadCountLiveData().observe(this, unread -> {
            MainPagerTitleLayoutBinding messageTab = tabs.get(0);
            messageTab.tvMsgNum.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            messageTab.tvMsgNum.setText(unread > 99 ? "99+" : String.valueOf(unread));
        });

        // The listener is registered first and then called once with the current status, so the
        // screen reflects a connection that was already up or connecting before this activity
        // opened.
        ChatManager.Instance().addOnConnectionStatusChangeListener(this);
        onConnectionStatusChange(ChatManager.Instance().getConnectionStatus());
        UserCreditInfoSingle.getInstance().getUserCreditList();
        UserCreditInfoSingle.getInstance().queryLocalUser();
        // Paired with the removal in onDestroy.
        ChatManager.Instance().addOnReceiveMessageListener(soundOnReceive);
        checkUpdate();
    }

    /**
     * Offers the server's latest release in the update dialog when it is newer than this build.
     */
    private void checkUpdate() {
        // Fetches the latest release info; a failed request is ignored and no dialog appears.
        OKHttpHelper.post("https://api.messenger.example/app/version/check", null, new SimpleCallback<VersionBean>() {
            @Override
            public void onUiSuccess(VersionBean version) {
                // The dialog opens only when the reply has a version, the activity is not
                // finishing, and Util.compareVersion(this build, server version) is true. A null
                // mandatory flag counts as not mandatory.
                if (version != null && version.getNewVersion() != null && !isFinishing()
                    && Util.compareVersion(BuildConfig.VERSION_NAME, version.getNewVersion())) {
                    UpdateHelper.showCustomUpdate(MainActivity.this, version.getVersionDescription(), version.getApkUrl(),
                        version.getNewVersion(), Boolean.TRUE.equals(version.isMandatory()));
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
            }
        });
    }

    /**
     * One tab per page in the indicator row, each the same width.
     */
    private void initTabs() {
        // A horizontal row added to the indicator container; each tab gets width 0 and weight 1,
        // so the four tabs share the width equally.
        LinearLayout row = new LinearLayout(this);
        binding.mainMagicIndicator.addView(row);
        for (int i = 0; i < TITLES.length; i++) {
            MainPagerTitleLayoutBinding tab = MainPagerTitleLayoutBinding.inflate(getLayoutInflater(), row, false);
            tab.titleText.setText(TITLES[i]);
            // Copied into an effectively final local so the click lambda captures this tab's own
            // index.
            int position = i;
            // Jumps without animation; the page-change callback then runs selectTab.
            tab.getRoot().setOnClickListener(v -> binding.contentViewPager.setCurrentItem(position, false));
            row.addView(tab.getRoot(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            MainPagerTitleLayoutBinding tab = tabs.get(i);
            // The selected tab gets its highlighted icon and the blue text colour; every other tab
            // gets the plain icon and grey text.
            tab.titleImg.setImageResource(i == position ? SELECTED_ICONS[i] : ICONS[i]);
            tab.titleText.setTextColor(ContextCompat.getColor(this, i == position ? R.color.color_2A72FA : R.color.color_666666));
        }
    }

    /**
     * The "+" menu of the messages page: one item per screen it starts.
     */
    private void showPlusMenu(View anchor) {
        // The add-friend item runs its own listener, which returns true. The other items carry
        // only an Intent, which the menu starts when that item is clicked.
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenu().add(R.string.add_friend).setOnMenuItemClickListener(item -> {
            AddNewFriendActivity.launch(this);
            return true;
        });
        popupMenu.getMenu().add("商城中心").setIntent(new Intent(this, MallCenterActivity.class));
        popupMenu.getMenu().add("发起群聊").setIntent(new Intent(this, CreateConversationActivity.class));
        popupMenu.getMenu().add("我的群组").setIntent(new Intent(this, GroupListActivity.class));
        popupMenu.getMenu().add("群发助手").setIntent(new Intent(this, GroupSendActivity.class));
        popupMenu.getMenu().add("坐席管理").setIntent(new Intent(this, SeatsActivity.class));
        popupMenu.getMenu().add("关键词助手").setIntent(new Intent(this, MsgAssistantActivity.class));
        popupMenu.getMenu().add("信誉查询").setIntent(new Intent(this, ReputationQueryActivity.class));
        popupMenu.show();
    }

    @Override
    public void onConnectionStatusChange(int status) {
        // The "connecting" label is visible only while the status is connecting.
        binding.startingTextView.setVisibility(status == ConnectionStatus.ConnectionStatusConnecting ? View.VISIBLE : View.GONE);
        if (status == ConnectionStatus.ConnectionStatusConnected) {
            // Runs on every change to connected, including the first call from onCreate.
            CallService.start(this);
        }
        // A rejected session opens LoginActivity with isKickedOff set to true and closes this
        // screen, so Back cannot return to it.
        if (status == ConnectionStatus.ConnectionStatusRejected) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isKickedOff", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both listeners so ChatManager no longer calls this destroyed activity.
        ChatManager.Instance().removeOnConnectionStatusChangeListener(this);
        ChatManager.Instance().removeOnReceiveMessageListener(soundOnReceive);
    }
}
