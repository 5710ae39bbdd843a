package cn.brimetec.chat.kit.widget.picselect;

import com.luck.picture.lib.PictureSelectorPreviewFragment;

/**
 * The picker's preview page, put in place by PicSelectUtil's preview listener.
 */
public class CustomPreviewFragment extends PictureSelectorPreviewFragment {
    public static final String TAG = CustomPreviewFragment.class.getSimpleName();

    public static CustomPreviewFragment newInstance() {
        return new CustomPreviewFragment();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
