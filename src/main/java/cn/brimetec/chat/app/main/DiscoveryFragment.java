/*
 * Inflates the discovery layout and wires three rows to their screens: moments to
 * FeedListActivity, channels to ChannelListActivity, and the message-assistant row to
 * DiscoverActivity.launch.
 */
package cn.brimetec.chat.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.channel.ChannelListActivity;
import cn.brimetec.chat.kit.discover.DiscoverActivity;
import cn.brimetec.chat.moment.FeedListActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.MainFragmentDiscoveryBinding;

/**
 * The "discovery" page: a row per feature (moments, channels, ...); a row whose screen is not in
 * the app has no action.
 */
public class DiscoveryFragment extends Fragment {
    private MainFragmentDiscoveryBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host adds the returned view to the
        // container itself.
        binding = MainFragmentDiscoveryBinding.inflate(inflater, container, false);
        binding.momentOptionItemView.setOnClickListener(v -> startActivity(new Intent(getActivity(), FeedListActivity.class)));
        binding.channelOptionItemView.setOnClickListener(v -> startActivity(new Intent(getActivity(), ChannelListActivity.class)));
        // This row is found by id under the root rather than through a binding field, and it opens
        // DiscoverActivity through its launch helper.
        binding.getRoot().findViewById(R.id.msgAssistantOptionItemView).setOnClickListener(v -> DiscoverActivity.launch(getContext()));
        return binding.getRoot();
    }
}
