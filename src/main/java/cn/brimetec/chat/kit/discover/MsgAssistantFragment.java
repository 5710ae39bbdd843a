/*
 * Shows one list of locally stored discover messages, choosing its data source from the fragment's
 * "type" argument. onCreateView inflates the layout, reads the type and calls getListData.
 * getListData starts an empty MsgAssistantAdapters and observes one LiveData of the app-scoped
 * DiscoverViewModel: "1" groups, "2" channels, "3" moments. Each observer swaps the adapter
 * contents on a non-empty update and clears them otherwise. All three types read the static
 * DiscoverHomeFragment.activity, and types "2" and "3" also start a load through it, so that host
 * must exist before this view is created.
 */
package cn.brimetec.chat.kit.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.greendao.bean.LocalMessage;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.brimetec.chat.kit.storage.LocalMessageDb;
import cn.brimetec.chat.kit.storage.LocalMessageDbImp;
import cn.brimetec.chat.moment.FeedDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgAssistantFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Compared as the strings "1", "2" and "3"; any other value or null registers no observer and
     * leaves the list empty.
     */
    private String type;
    MsgAssistantAdapters adapter;
    LocalMessageDb localMessageDb;
    DiscoverViewModel discoverViewModel;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        localMessageDb = new LocalMessageDbImp();
        discoverViewModel = WfcUIKit.getAppScopeViewModel(DiscoverViewModel.class);
        View view = inflater.inflate(R.layout.msg_assistant_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Read before getListData because that method branches on it.
        type = getArguments().getString("type");
        getListData();
        return view;
    }

    private void getListData() {
        ArrayList<LocalMessage> list = new ArrayList<>();
        // The adapter starts with an empty list; rows only come from the observers registered
        // below.
        adapter = new MsgAssistantAdapters(getContext(), list);
        adapter.setType(type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseViewHolder holder) {
                // Only type "3" rows open a detail screen. Moment rows keep the feed id as their
                // message uid.
                if (type != null && type.equals("3")) {
                    Intent intent = new Intent(getContext(), FeedDetailActivity.class);
                    // The position indexes the adapter's current data, so it matches whatever the
                    // last observer update put there.
                    intent.putExtra("feedId", adapter.getDatas().get(position).getMessageUid());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        if (type != null && type.equals("1")) {
            // Tying the observer to the view lifecycle removes it when the view is destroyed, so a
            // recreated view does not stack a second observer.
            discoverViewModel.groupListData().observe(getViewLifecycleOwner(), new Observer<List<LocalMessage>>() {
                @Override
                public void onChanged(List<LocalMessage> localMessages) {
                    if (localMessages != null && !localMessages.isEmpty()) {
                        // The tag array is set before the list so the new rows bind against the
                        // host's current tags.
                        adapter.setTag(DiscoverHomeFragment.activity.getTagArray());
                        adapter.getDatas().clear();
                        adapter.setList(localMessages);
                    } else {
                        // A null or empty update still clears the old rows, so a search with no
                        // results shows an empty list, not stale messages.
                        adapter.getDatas().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
        if (type != null && type.equals("2")) {
            discoverViewModel.channelListData().observe(getViewLifecycleOwner(), new Observer<List<LocalMessage>>() {
                @Override
                public void onChanged(List<LocalMessage> localMessages) {
                    if (localMessages != null && !localMessages.isEmpty()) {
                        adapter.setTag(DiscoverHomeFragment.activity.getTagArray());
                        adapter.getDatas().clear();
                        adapter.setList(localMessages);
                    } else {
                        adapter.getDatas().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // The observer is attached before search() runs, so an update the search posts to
            // channelListData reaches this list.
            DiscoverHomeFragment.activity.search();
        }
        if (type != null && type.equals("3")) {
            discoverViewModel.momentlListData().observe(getViewLifecycleOwner(), new Observer<List<LocalMessage>>() {
                @Override
                public void onChanged(List<LocalMessage> localMessages) {
                    if (localMessages != null && !localMessages.isEmpty()) {
                        adapter.setTag(DiscoverHomeFragment.activity.getTagArray());
                        adapter.getDatas().clear();
                        adapter.setList(localMessages);
                    } else {
                        adapter.getDatas().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // Requests moments filtered by the host's current tag array; the results arrive
            // through the observer registered above.
            discoverViewModel.getMoment(0, DiscoverHomeFragment.activity.getTagArray());
        }

    }
}
