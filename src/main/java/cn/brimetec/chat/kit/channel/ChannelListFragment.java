/*
 * Shows the channels the user created, manages or listens to, and either opens a tapped channel's
 * conversation or works as a picker that returns one channel or a set of selected ids. When the
 * view is created, the listened channel ids are fetched from the chat client. A server request for
 * created and managed channels follows, and the two results are merged into allList in the order
 * created, managed, joined before the adapter gets them. Arguments read in onCreate set the click
 * mode and which channels start selected or locked. A loading dialog stays up from the first fetch
 * until the server replies.
 */
package cn.brimetec.chat.kit.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.ChannelAdminBean;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback3;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelListFragment extends Fragment implements ChannelListAdapter.OnChannelClickListener {
    /**
     * When true, a click picks the channel instead of opening its conversation.
     */
    private boolean pick;
    /**
     * Only used together with pick: true toggles multi-selection, false returns a single channel
     * and finishes the activity.
     */
    private boolean more;
    private ChannelViewModel channelViewModel;
    private ChannelListAdapter channelListAdapter;
    RecyclerView recyclerView;

    /**
     * Merged, grouped list given to the adapter; onChannelClick scans it to collect the selected
     * ids.
     */
    List<ChannelInfo> allList = new ArrayList<>();
    List<ChannelInfo> ownerList;
    List<ChannelInfo> managerList;
    List<ChannelInfo> ohterList;

    /**
     * Position in allList of the channel whose permission getChannelAdmin checks next.
     */
    int index=0;
    /**
     * Receives the full set of selected channel ids after every toggle in multi-select mode.
     */
    private ChannelListActivity.SelectOnClickListener selectOnClickListener;
    /**
     * Ids marked isSelect when the list is built, so earlier choices show as already selected.
     */
    private List<String> groupId;
    /**
     * Ids marked unSelect when the list is built; clicks on those channels are ignored in
     * multi-select mode.
     */
    private List<String> unSelectId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            pick = args.getBoolean("pick", false);
            more = args.getBoolean("more", false);
            groupId = args.getStringArrayList("list");
            unSelectId = args.getStringArrayList("unSelectId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_list_frament, container, false);
        bindViews(view);
        init();
        return view;
    }

    public void setSelectOnClickListener(ChannelListActivity.SelectOnClickListener selectOnClickListener) {
        this.selectOnClickListener = selectOnClickListener;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshChannel();
    }

    private void init() {
        // Scoped to the activity, so the fragment shares one ChannelViewModel with its host and
        // sibling fragments.
        channelViewModel = new ViewModelProvider(getActivity()).get(ChannelViewModel.class);

        channelListAdapter = new ChannelListAdapter();
        channelListAdapter.setOnChannelClickListener(this);
        // The adapter needs the multi-select flag before items are bound.
        channelListAdapter.setMore(more);
        recyclerView.setAdapter(channelListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts the remote load once per created view; onResume only resets the grouping lists.
        listenChannel();
    }

    private void refreshChannel() {
        List<ChannelInfo> myChannels = channelViewModel.getMyChannels();
        List<ChannelInfo> listenedChannels = channelViewModel.getListenedChannels();
        List<ChannelInfo> channelInfos = new ArrayList<>();
        if (myChannels != null && !myChannels.isEmpty()) {
            channelInfos.addAll(myChannels);
        }
        if (listenedChannels != null && !listenedChannels.isEmpty()) {
            channelInfos.addAll(listenedChannels);
        }
        // Fresh grouping lists for getChannelAdmin, which adds to them and needs them non-null.
        managerList = new ArrayList<>();
        ownerList = new ArrayList<>();
        ohterList = new ArrayList<>();
    }

    @Override
    public void onChannelClick(ChannelInfo channelInfo,int position) {
        if (pick) {
            if (more) {//多选然后返回数据
                // Locked channels keep their state and do not fire the listener.
                if (!channelInfo.unSelect) {
                    channelInfo.isSelect = !channelInfo.isSelect;
                    channelListAdapter.notifyItemChanged(position);
                    if (selectOnClickListener != null) {
                        // The selection is rebuilt from every flag in allList rather than tracked
                        // incrementally, so the listener always gets the complete current set.
                        List<String> channelList = new ArrayList<>();
                        for (ChannelInfo channelInfo1 : allList) {
                            if (channelInfo1.isSelect) {
                                channelList.add(channelInfo1.channelId);
                            }
                        }
                        selectOnClickListener.select(channelList);
                    }
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("channelInfo", channelInfo);
                // The picked channel goes back to the caller as the "channelInfo" extra with
                // RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } else {
            startActivity(ConversationActivity.buildConversationIntent(getActivity(), Conversation.ConversationType.Channel, channelInfo.channelId, 0));

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void getChannelAdmin(ChannelInfo channelInfo) {
        // Checks channels one at a time: each reply increments index and either requests
        // allList.get(index) or, once index reaches allList.size(), rebuilds allList as owner,
        // manager, other. With three channels the requests go for positions 0, 1 and 2, and the
        // third reply sees 3 >= 3 and finishes. index must start at 0, allList must be non-empty
        // and the lists must be initialised.
        HttpService.Instance().iHaveTheCurrentChannelPermission(channelInfo.channelId, new SimpleCallback<ChannelAdminBean>() {
            @Override
            public void onUiSuccess(ChannelAdminBean channelAdminBean) {
                index++;
                if (channelAdminBean != null && "admin".equals(channelAdminBean.getPermission())){
                    channelInfo.label="我管理的";
                    managerList.add(channelInfo);
                }else {
                    channelInfo.label="我加入的";
                    ohterList.add(channelInfo);
                }
                if (index>=allList.size()){
                    MLoadingDialog.cancelAllLoadingDialog();
                    // allList is cleared only after the last reply, because the chain reads
                    // allList.get(index) until then.
                    allList.clear();
                    allList.addAll(ownerList);
                    allList.addAll(managerList);
                    allList.addAll(ohterList);
                    channelListAdapter.setFollowedChannels(allList);
                    channelListAdapter.notifyDataSetChanged();
                }else {
                    getChannelAdmin(allList.get(index));
                }
            }

            @Override
            public void onUiFailure(int i, String s) {
                index++;
                // A failed check puts the channel in the other group without changing its label,
                // and the chain goes on.
                ohterList.add(channelInfo);
                if (index>=allList.size()){
                    MLoadingDialog.cancelAllLoadingDialog();
                    allList.clear();
                    allList.addAll(ownerList);
                    allList.addAll(managerList);
                    allList.addAll(ohterList);
                    channelListAdapter.setFollowedChannels(allList);
                    channelListAdapter.notifyDataSetChanged();
                }else {
                    getChannelAdmin(allList.get(index));
                }
            }
        });
    }

    private void getMyChannelList(List<String> lists){
        // Cleared before the request, so if the server call fails the list stays empty and the
        // adapter is not updated.
        allList.clear();
        HttpService.Instance().getMyManageAndCreateChannelList(new SimpleCallback<List<MyChannelBean>>() {
            @Override
            public void onUiSuccess(List<MyChannelBean> myChannelBeans) {
                MLoadingDialog.cancelAllLoadingDialog();
                // Works on a copy so removeAll below leaves the caller's list unchanged.
                List<String> list = new ArrayList<>(lists);
                List<String> channelLists = new ArrayList<>();
                // With no created or managed channels, every listened id becomes a joined channel;
                // channelLists is empty here, so removeAll removes nothing.
                if (myChannelBeans==null||myChannelBeans.isEmpty()){
                    List<ChannelInfo> mManageList = new ArrayList<>();
                    if (!list.isEmpty()){
                        list.removeAll(channelLists);
                        for (String s : list) {
                            ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(s, false);
                            channelInfo.label="我加入的频道";
                            mManageList.add(channelInfo);
                        }
                    }
                    allList.addAll(mManageList);
                    // Lock and preselection flags go on the ChannelInfo objects that
                    // onChannelClick later reads.
                    for (ChannelInfo channelInfo : allList) {
                        if (unSelectId!=null&&!unSelectId.isEmpty()&&unSelectId.contains(channelInfo.channelId)){
                            channelInfo.unSelect=true;//如果有限制
                        }
                        if (groupId!=null&&!groupId.isEmpty()&&groupId.contains(channelInfo.channelId)){
                            channelInfo.isSelect=true;
                        }
                    }
                    channelListAdapter.setFollowedChannels(allList);
                    channelListAdapter.notifyDataSetChanged();
                    return;
                }
                List<ChannelInfo> mManageList = new ArrayList<>();
                List<ChannelInfo> mCreatList = new ArrayList<>();
                // Permission 0 goes to the managed group and 3 to the created group. Any other
                // value joins neither group and is not recorded in channelLists, so a listened
                // channel with such a value is shown in the joined group.
                for (MyChannelBean datum : myChannelBeans) {
                    ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(datum.getChannelId(), false);
                    // Only listened ids that are also created or managed are recorded, so they are
                    // later removed from the joined group and each channel appears once. For
                    // example, with listened a, b, c and server entries a with 3 and d with 0, the
                    // result is a, d, b, c.
                    if (list.contains(datum.getChannelId()) && (datum.getUserPermission() == 0 || datum.getUserPermission() == 3)){
                        channelLists.add(datum.getChannelId());
                    }
                    if (datum.getUserPermission() == 0) {//管理
                        channelInfo.label="我管理的频道";
                        mManageList.add(channelInfo);
                    } else if (datum.getUserPermission() == 3) {//创建
                        channelInfo.label="我创建的频道";
                        mCreatList.add(channelInfo);
                    }
                }
                List<ChannelInfo> mManageList2 = new ArrayList<>();
                if (!list.isEmpty()){
                    list.removeAll(channelLists);
                    for (String s : list) {
                        ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(s, false);
                        channelInfo.label="我加入的频道";
                        mManageList2.add(channelInfo);
                    }
                }
                // Display order is created, then managed, then joined.
                allList.addAll(mCreatList);
                allList.addAll(mManageList);
                allList.addAll(mManageList2);
                for (ChannelInfo channelInfo : allList) {
                    if (unSelectId!=null&&!unSelectId.isEmpty()&&unSelectId.contains(channelInfo.channelId)){
                        channelInfo.unSelect=true;//如果有限制
                    }
                    if (groupId!=null&&!groupId.isEmpty()&&groupId.contains(channelInfo.channelId)){
                        channelInfo.isSelect=true;
                    }
                }
                channelListAdapter.setFollowedChannels(allList);
                channelListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onUiFailure(int i, String s) {
                // String concatenation turns a null message into the text "null" instead of
                // throwing.
                ToastUtils.showShort(""+s);
                MLoadingDialog.cancelAllLoadingDialog();
            }
        });
    }

    private void listenChannel(){
        // Dismissed in both callbacks of getMyChannelList.
        MLoadingDialog.show(getContext(),getString(R.string.loading));
        ChatManager.Instance().getRemoteListenedChannels(new GeneralCallback3(){

            @Override
            public void onSuccess(List<String> channels) {
                // A null result is treated as empty, because the copy constructor in
                // getMyChannelList would throw on null.
                if (channels==null){
                    channels = new ArrayList<>();
                }
                getMyChannelList(channels);
            }

            @Override
            public void onFail(int i) {
                // Failure counts as no listened channels, so created and managed channels still
                // load.
                ArrayList<String> channels = new ArrayList<>();
                getMyChannelList(channels);
            }
        });
    }
}
