/*
 * Supplies ViewPager2 pages for a list of media entries: an image page for type 0 and a video page
 * for type 1. Each created page is remembered by position in fragmentMap, so the host can reach,
 * pause or release it. setMediaList replaces the list and forgets all remembered pages, while
 * addMediaItem and removeMediaItem edit the list in place; removal also shifts the remembered
 * positions down. The list is held by reference, so a list passed in is shared with its caller.
 */
package cn.brimetec.chat.kit.mm;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class MediaPagerAdapter extends FragmentStateAdapter {

    private List<MediaEntry> mediaList = new ArrayList<>();
    /**
     * Pages keyed by the position they were created for. Entries leave only through setMediaList,
     * removeMediaItem or releaseAll.
     */
    private SparseArray<MediaFragment> fragmentMap = new SparseArray<>();

    public MediaPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public MediaPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        MediaEntry mediaEntry = mediaList.get(position);
        Fragment fragment = null;
        // Any type other than 0 or 1 yields null, which is not recorded in fragmentMap.
        switch (mediaEntry.getType()) {
            case 0:
                fragment = MMFragment.newInstance(position);
                break;
            case 1:
                fragment = VideoFragment.newInstance(position);
                break;
        }
        if (fragment != null) {
            fragmentMap.put(position, (MediaFragment) fragment);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        if (mediaList == null) {
            return 0;
        }
        return mediaList.size();
    }

    /**
     * Keeps the given list object itself rather than a copy. getItemCount treats a null list as
     * empty.
     */
    public void setMediaList(List<MediaEntry> mediaList) {
        this.mediaList = mediaList;
        fragmentMap.clear();
        notifyDataSetChanged();
    }

    public void addMediaItem(MediaEntry mediaEntry) {
        mediaList.add(mediaEntry);
        notifyItemInserted(mediaList.size() - 1);
    }

    /**
     * After the removal, keys above the removed position move down by one so they match the list
     * again. For example, removing position 1 from keys 0, 1, 2 and 3 leaves 0, 1 and 2, where the
     * new 1 and 2 hold the pages that were at 2 and 3.
     */
    public void removeMediaItem(int position) {
        if (position >= 0 && position < mediaList.size()) {
            mediaList.remove(position);
            fragmentMap.remove(position);
            SparseArray<MediaFragment> shifted = new SparseArray<>();
            for (int i = 0; i < fragmentMap.size(); i++) {
                int key = fragmentMap.keyAt(i);
                shifted.put(key > position ? key - 1 : key, fragmentMap.valueAt(i));
            }
            fragmentMap = shifted;
            notifyItemRemoved(position);
        }
    }

    public MediaEntry getMediaItem(int position) {
        if (position >= 0 && position < mediaList.size()) {
            return mediaList.get(position);
        }
        return null;
    }

    public MediaFragment getFragment(int position) {
        return fragmentMap.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        MediaEntry mediaEntry = mediaList.get(position);
        return mediaEntry.getType();
    }

    /**
     * Pauses every recorded VideoFragment, not only the one on screen. The activity calls this on
     * each page change, so a video that scrolls away stops.
     */
    public void pauseCurrentVideo() {
        for (int i = 0; i < fragmentMap.size(); i++) {
            int position = fragmentMap.keyAt(i);
            MediaFragment fragment = fragmentMap.get(position);
            if (fragment instanceof VideoFragment) {
                fragment.pause();
            }
        }
    }

    /**
     * Releases each recorded page and then forgets them all, so later lookups through getFragment
     * return null until pages are created again.
     */
    public void releaseAll() {
        for (int i = 0; i < fragmentMap.size(); i++) {
            int position = fragmentMap.keyAt(i);
            fragmentMap.get(position).release();
        }
        fragmentMap.clear();
    }
}
