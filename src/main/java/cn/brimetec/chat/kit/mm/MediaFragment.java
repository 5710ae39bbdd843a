package cn.brimetec.chat.kit.mm;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A page of PreviewImageVideoActivity: its entry is the activity's entry at the position in the
 * "url" argument.
 */
public abstract class MediaFragment extends Fragment {
    protected MediaEntry entry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreviewImageVideoActivity.activity != null) {
            entry = PreviewImageVideoActivity.activity.getMediaEntry(requireArguments().getInt("url"));
        }
        if (entry == null) {
            entry = new MediaEntry();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentInvisible();
    }

    public abstract void onFragmentVisible();

    public abstract void onFragmentInvisible();

    public abstract void play();

    public abstract void pause();

    public abstract void release();

    public abstract void stop();
}
