/*
 * Lists the channels whose ids arrive in the "list" argument, labels each one as a shared channel,
 * and opens that channel's conversation when it is tapped. onCreate reads the ids. onCreateView
 * finds the RecyclerView, and init builds the ChannelListAdapter, registers this fragment as its
 * click listener and fills it through getMyChannelList. The ids must therefore be read before the
 * view is created. ChannelViewModel is scoped to the hosting activity, and refreshChannel reads it
 * on every resume.
 */
package cn.brimetec.chat.kit.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class TogetherChannelListFragment extends Fragment implements ChannelListAdapter.OnChannelClickListener {
    private ChannelViewModel channelViewModel;


    RecyclerView recyclerView;
    List<cn.wildfirechat.model.ChannelInfo> allList = new ArrayList<>();
    private ChannelListAdapter channelListAdapter;
    /**
     * Nothing here assigns this field, so setMore always receives false.
     */
    private boolean more;
    /**
     * Holds the ids from the "list" argument; getMyChannelList turns each one into a channel.
     */
    private List<String> groupId;
    private List<String> unSelectId;
    private ChannelListActivity.SelectOnClickListener selectOnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getStringArrayList("list");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

    int index = 0;


    @Override
    public void onResume() {
        super.onResume();
        refreshChannel();
    }

    private void init() {
        // Scoping the view model to the activity means this fragment shares one ChannelViewModel
        // with the activity and its other fragments.
        channelViewModel = new ViewModelProvider(getActivity()).get(ChannelViewModel.class);
        channelListAdapter = new ChannelListAdapter();
        channelListAdapter.setOnChannelClickListener(this);
        channelListAdapter.setMore(more);
        recyclerView.setAdapter(channelListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getMyChannelList(groupId);
    }


    private void refreshChannel() {
        List<cn.wildfirechat.model.ChannelInfo> followChannels = channelViewModel.getMyChannels();
        List<cn.wildfirechat.model.ChannelInfo> followedChannels = channelViewModel.getListenedChannels();
        List list;
        list = new ArrayList();
        if (followChannels != null && !followChannels.isEmpty()) {
            list.addAll(followChannels);
        }
        if (followedChannels != null && !followedChannels.isEmpty()) {
            list.addAll(followedChannels);
        }

    }


    @Override
    public void onChannelClick(cn.wildfirechat.model.ChannelInfo channelInfo, int checked) {
        // The checked flag is ignored; a tap always opens the channel conversation for that
        // channel id.
        startActivity(ConversationActivity.buildConversationIntent(getActivity(), Conversation.ConversationType.Channel, channelInfo.channelId, 0));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void getMyChannelList(List<String> result) {
        List<cn.wildfirechat.model.ChannelInfo> followedChannelList = new ArrayList<>();
        // A missing or empty id list leaves the adapter with no channels.
        if (result == null || result.isEmpty()) {
            return;
        }
        for (String s : result) {
            cn.wildfirechat.model.ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(s, false);
            // Every resolved channel gets the label "共同频道" before it goes to the adapter.
            channelInfo.label = "共同频道";
            followedChannelList.add(channelInfo);
        }
        // allList is never cleared, so each call appends to whatever earlier calls added.
        allList.addAll(followedChannelList);
        channelListAdapter.setFollowedChannels(allList);
        channelListAdapter.notifyDataSetChanged();
    }
}
