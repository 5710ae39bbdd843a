package cn.brimetec.chat.kit.mm;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of a media pager. In PreviewImageVideoActivity the page's entry is the one at the
 * position in argument "url". The pager resumes only the page on screen, so onResume/onPause tell
 * the page it is shown or left.
 */
public abstract class MediaFragment extends Fragment {
    protected MediaEntry entry;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof PreviewImageVideoActivity) {
            entry = ((PreviewImageVideoActivity) getActivity()).getMediaEntry(requireArguments().getInt("url"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentVisible();
    }

    @Override
    public void onPause() {
        onFragmentInvisible();
        super.onPause();
    }

    public abstract void onFragmentVisible();

    public abstract void onFragmentInvisible();

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract void release();
}
