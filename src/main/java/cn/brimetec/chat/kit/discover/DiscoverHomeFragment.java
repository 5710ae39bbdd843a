/*
 * onCreateView builds the message assistant screen. It has three MsgAssistantFragment pages in a
 * ViewPager2 with swiping off, tab buttons that switch and highlight the page, and count badges
 * fed by the app-scope DiscoverViewModel's group, channel and moment lists. Keywords load from the
 * server into msgTagList, which backs the popup's adapter. Those with payment 1 are copied into
 * tagList, which the static Host hands to the pages and which the view model is asked to search.
 * Popup actions reload the keyword list without searching; only the first load and "确定" search.
 */
package cn.brimetec.chat.kit.discover;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The message assistant as a page (MsgAssistantActivity holds it), as DiscoverActivity shows it:
 * the messages of groups, channels and moments that hold one of the keywords switched on, a
 * badge with each tab's count, and the keyword list (add, to the top, on/off, delete).
 */
public class DiscoverHomeFragment extends Fragment {
    /**
     * The message assistant last shown (this page, or DiscoverActivity). Its pages read the
     * keywords from it on every update of the app-scope lists while their views live;
     * DiscoverActivity clears it when it is destroyed.
     */
    public static Host activity;

    /**
     * What the pages read through the static field: the current keyword list, and a call that
     * re-runs the message search.
     */
    public interface Host {
        List<String> getTagArray();

        void search();
    }

    /**
     * Rebuilt in place by searchKeywords and handed out as is by the host, so the pages hold the
     * same list instance as it changes.
     */
    private final List<String> tagList = new ArrayList<>();
    private final Host host = new Host() {
        @Override
        public List<String> getTagArray() {
            return tagList;
        }

        @Override
        public void search() {
            // An empty keyword list sends no request; unlike searchKeywords, only messages are
            // fetched here, not moments.
            if (!tagList.isEmpty()) {
                discoverViewModel.getMessage(tagList);
            }
        }
    };
    private final List<MsgAssistantTag> msgTagList = new ArrayList<>();
    /**
     * Built around msgTagList, so refilling that list in place and calling notifyDataSetChanged
     * updates the popup rows.
     */
    private final MsgAssistantTagAdapter msgAssistantTagAdapter = new MsgAssistantTagAdapter(msgTagList);
    private DiscoverViewModel discoverViewModel;
    private ViewPager2 contentViewPager;
    private ImageView[] tabIcons;
    private ImageView[] tabLines;
    private TextView[] tabNums;
    private PopupWindow mWindow;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set on every view creation, replacing whatever host was stored before, so the pages
        // created below find this one.
        activity = host;
        View view = inflater.inflate(R.layout.msg_assistant_activity, container, false);
        discoverViewModel = WfcUIKit.getAppScopeViewModel(DiscoverViewModel.class);
        // pages 0, 1, 2: groups, channels, moments
        tabIcons = new ImageView[]{view.findViewById(R.id.iv_group), view.findViewById(R.id.iv_channel), view.findViewById(R.id.iv_msg)};
        // The line views follow page order, not their id numbering: iv_line_2 sits under groups,
        // iv_line_3 under channels and iv_line_1 under moments.
        tabLines = new ImageView[]{view.findViewById(R.id.iv_line_2), view.findViewById(R.id.iv_line_3), view.findViewById(R.id.iv_line_1)};
        tabNums = new TextView[]{view.findViewById(R.id.tv_group_num), view.findViewById(R.id.tv_channel_num), view.findViewById(R.id.tv_msg_num)};
        contentViewPager = view.findViewById(R.id.contentViewPager);
        // With swiping off, pages change only through selectTab, which keeps the tab icons in step
        // with the page shown.
        contentViewPager.setUserInputEnabled(false);
        // A limit of 3 with three pages lets all of them be created and kept, not only the one
        // shown.
        contentViewPager.setOffscreenPageLimit(3);
        List<Fragment> pages = new ArrayList<>();
        // The type strings go to the pages in tab order as their "type" argument: "1" groups, "2"
        // channels, "3" moments.
        for (String type : Arrays.asList("1", "2", "3")) {
            MsgAssistantFragment page = new MsgAssistantFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            page.setArguments(bundle);
            pages.add(page);
        }
        // Built from the activity, so the pages belong to the activity's fragment manager and
        // lifecycle, not to this fragment's.
        contentViewPager.setAdapter(new HomeFragmentPagerAdapter(requireActivity(), pages));
        int[] tabViews = {R.id.ll_group, R.id.ll_channel, R.id.ll_single};
        for (int i = 0; i < tabViews.length; i++) {
            // Each lambda needs its own effectively final copy of the page number, which the loop
            // counter is not.
            int page = i;
            view.findViewById(tabViews[i]).setOnClickListener(v -> selectTab(page));
        }
        view.findViewById(R.id.toolbarLeftIcon).setOnClickListener(v -> requireActivity().finish());
        ImageView keywordsView = view.findViewById(R.id.toolbarRightTv);
        keywordsView.setOnClickListener(v -> showKeywords(keywordsView));
        // The tab indexes passed here match the order of tabNums.
        showCount(discoverViewModel.groupListData(), 0);
        showCount(discoverViewModel.channelListData(), 1);
        showCount(discoverViewModel.momentlListData(), 2);
        // The first load searches as soon as the keyword list arrives.
        loadKeywords(true);
        return view;
    }

    private void showCount(LiveData<List<LocalMessage>> messages, int tab) {
        messages.observe(getViewLifecycleOwner(), list -> {
            // A null list counts as zero. For example, 4 messages show "4", while zero empties the
            // badge and makes it INVISIBLE so the tab keeps its layout space.
            int num = list != null ? list.size() : 0;
            tabNums[tab].setText(num > 0 ? String.valueOf(num) : "");
            tabNums[tab].setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        });
    }

    private void selectTab(int page) {
        contentViewPager.setCurrentItem(page);
        // Each row is {unselected, selected} for one tab, in page order.
        int[][] icons = {{R.mipmap.home_group_tab_no, R.mipmap.home_group_tab_yes},
            {R.mipmap.home_channel_tab_no, R.mipmap.home_channel_tab_yes},
            {R.mipmap.msg_assistant_dt_no, R.mipmap.msg_assistant_dt_yes}};
        for (int i = 0; i < 3; i++) {
            // For example, on page 1 the channel tab gets its selected icon and line, and the
            // other two get unselected icons and hidden lines.
            tabIcons[i].setImageResource(icons[i][i == page ? 1 : 0]);
            tabLines[i].setVisibility(i == page ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The keyword list from the server; search: then the messages of the keywords switched on.
     */
    private void loadKeywords(boolean search) {
        HttpService.Instance().getMsgTagList(new SimpleCallback<List<MsgAssistantTag>>() {
            @Override
            public void onUiSuccess(List<MsgAssistantTag> tags) {
                // Cleared and refilled in place because the adapter holds this same list; a null
                // answer leaves it empty.
                msgTagList.clear();
                if (tags != null) {
                    msgTagList.addAll(tags);
                }
                msgAssistantTagAdapter.notifyDataSetChanged();
                if (search) {
                    searchKeywords();
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // On failure the previous keyword list stays and no search runs.
                ToastUtils.showShort(msg);
            }
        });
    }

    private void searchKeywords() {
        tagList.clear();
        for (MsgAssistantTag tag : msgTagList) {
            // Only payment 1 counts as switched on; for example, tags a:1, b:0, c:1 give tagList
            // [a, c].
            if (tag.getPayment() == 1) {
                tagList.add(tag.getKeyword());
            }
        }
        // Unlike host.search, this runs even with no keywords, and it also asks for moments with
        // 0L as the first argument.
        discoverViewModel.getMessage(tagList);
        discoverViewModel.getMoment(0L, tagList);
    }

    /**
     * The keyword list under the toolbar icon: a row's buttons move the keyword to the top,
     * delete it or switch it on or off; "确定" searches with the keywords switched on.
     */
    private void showKeywords(View anchor) {
        // The popup and its listeners are built on the first call only; later calls just show the
        // same window again.
        if (mWindow == null) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.msg_assistant_rigth_view, null);
            // Full-screen and focusable; a tap on the root view outside the list dismisses it.
            mWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mWindow.setOutsideTouchable(true);
            RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(msgAssistantTagAdapter);
            // Clicks on the up, delete and checkbox views arrive through the child-click listener
            // set next.
            msgAssistantTagAdapter.addChildClickViewIds(R.id.iv_up, R.id.iv_delete, R.id.checkbox);
            msgAssistantTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // The id is read from the adapter's data at click time, so it matches the row
                // after reloads; it is sent as a string.
                String id = msgAssistantTagAdapter.getData().get(position).getId() + "";
                if (view.getId() == R.id.iv_up) {
                    HttpService.Instance().upMsgTagKeyword(id, new SimpleCallback<Void>() {
                        @Override
                        public void onUiSuccess(Void aVoid) {
                            // This callback reloads on any successful reply, without a status
                            // check.
                            loadKeywords(false);
                        }

                        @Override
                        public void onUiFailure(int code, String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });
                } else if (view.getId() == R.id.iv_delete) {
                    HttpService.Instance().deleteMsgTagKeyword(id, reloadOnSuccess());
                } else {
                    HttpService.Instance().offMsgTagKeyword(id, reloadOnSuccess());
                }
            });
            root.setOnClickListener(v -> mWindow.dismiss());
            root.findViewById(R.id.add_keyword).setOnClickListener(v -> addKeyword());
            // Reloads the server's list without searching.
            root.findViewById(R.id.tv_rest).setOnClickListener(v -> loadKeywords(false));
            // The popup closes first, then the search uses the keywords switched on in the list as
            // last loaded.
            root.findViewById(R.id.tv_sure).setOnClickListener(v -> {
                mWindow.dismiss();
                searchKeywords();
            });
        }
        // Both offsets are dp turned into pixels: the popup sits 74 dp left of and 1 dp above the
        // anchor's lower left corner.
        mWindow.showAsDropDown(anchor, Display.dip2px(getContext(), -74), Display.dip2px(getContext(), -1));
    }

    /**
     * Shared by delete, on/off and add. A reply can arrive without transport error yet report
     * failure in its StatusResult, which is shown as a toast instead of reloading.
     */
    private SimpleCallback<StatusResult> reloadOnSuccess() {
        return new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                if (result.isSuccess()) {
                    loadKeywords(false);
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        };
    }

    private void addKeyword() {
        BaseInputDialog.Builder builder = new BaseInputDialog.Builder(getContext());
        builder.setTitle(getString(R.string.add_keyword))
            .setContent("")
            .setConfirmText(getString(R.string.confirm))
            .setCancelColor(getResources().getColor(R.color.color_333333))
            .setConfirmColor(Color.parseColor("#ff0000"))
            .setCancelClickListener(() -> {
            })
            .setConfirmClickListener(keyword -> {
                // Empty input only shows a prompt; no request is sent.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showShort(R.string.input_keyword);
                    return;
                }
                // On success the keyword list reloads, but the new keyword is not searched until
                // the user confirms.
                HttpService.Instance().addMsgTagKeyword(keyword, reloadOnSuccess());
            });
        builder.create().show();
    }
}
