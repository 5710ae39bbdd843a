package cn.brimetec.chat.kit.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.GroupInfo;

import java.util.List;

/**
 * My groups, to open or to pick (arguments "more", "max", "list", "unSelectId"). The groups'
 * own issue lists them; until then the list shows its empty notice.
 */
public class GroupListFragment extends Fragment {
    private OnSelectListener onSelectListener;
    private OnGroupItemClickListener onGroupItemClickListener;

    public interface OnSelectListener {
        void onSelect(List<GroupInfo> groupInfos);
    }

    public void setSelect(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener onGroupItemClickListener) {
        this.onGroupItemClickListener = onGroupItemClickListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_list_fragment, container, false);
        view.findViewById(R.id.groupsLinearLayout).setVisibility(View.GONE);
        view.findViewById(R.id.tipTextView).setVisibility(View.VISIBLE);
        return view;
    }
}
