package cn.brimetec.chat.kit.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.pick.PickUserViewModel;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.wildfirechat.model.GroupInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends to tick (shareType > 0: the seats among them, whose ids name a seat), through the host
 * activity's PickUserViewModel. Those in "userList" start ticked; those in "unCheckableIds" are
 * left out.
 */
public class AddGroupMemberFragment extends Fragment {

    public static AddGroupMemberFragment newInstance(GroupInfo groupInfo, ArrayList<String> checkedIds, int max, int shareType) {
        AddGroupMemberFragment fragment = new AddGroupMemberFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("userList", checkedIds);
        args.putInt("max", max);
        args.putInt("shareType", shareType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pick_or_create_conversation_fragmentn, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PickUserViewModel pickUserViewModel = new ViewModelProvider(requireActivity()).get(PickUserViewModel.class);
        List<String> checkedIds = requireArguments().getStringArrayList("userList");
        List<String> unCheckableIds = requireArguments().getStringArrayList("unCheckableIds");
        boolean seats = requireArguments().getInt("shareType") > 0;
        ContactViewModel contactViewModel = WfcUIKit.getAppScopeViewModel(ContactViewModel.class);
        contactViewModel.contactListLiveData().observe(getViewLifecycleOwner(), contacts -> {
            List<UIUserInfo> users = new ArrayList<>();
            for (UIUserInfo contact : contacts) {
                String uid = contact.getUserInfo().uid;
                if ((uid.contains("Seat") || uid.contains("seat")) == seats
                    && (unCheckableIds == null || !unCheckableIds.contains(uid))) {
                    UIUserInfo user = new UIUserInfo(contact.getUserInfo());
                    user.setChecked(checkedIds != null && checkedIds.contains(uid));
                    users.add(user);
                }
            }
            pickUserViewModel.setUsers(users);
            UserAdapter adapter = new UserAdapter(users);
            adapter.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, BaseViewHolder holder) {
                    UIUserInfo user = users.get(position);
                    if (pickUserViewModel.checkUser(user, !user.isChecked())) {
                        adapter.notifyItemChanged(position);
                    } else {
                        ToastUtils.showShort("选择已经上限");
                    }
                }

                @Override
                public void onItemLongClick(int position) {
                }
            });
            recyclerView.setAdapter(adapter);
        });
        contactViewModel.reloadContact();
        return view;
    }

    private class UserAdapter extends BaseAdapter<UIUserInfo> {
        UserAdapter(List<UIUserInfo> users) {
            super(getContext(), R.layout.forward_conversation_item, users);
        }

        @Override
        public void convert(BaseViewHolder holder, UIUserInfo item, int position) {
            Glide.with(AddGroupMemberFragment.this).load(item.getUserInfo().portrait).placeholder(R.mipmap.avatar_def)
                .into(holder.<ImageView>getView(R.id.portraitImageView));
            String name = TextUtils.isEmpty(item.getUserInfo().friendAlias) ? item.getUserInfo().displayName : item.getUserInfo().friendAlias;
            holder.<TextView>getView(R.id.nameTextView).setText(name);
            holder.<ImageView>getView(R.id.checkbox).setImageResource(item.isChecked() ? R.mipmap.checkbox_checked : R.mipmap.checkbox_normal_black);
        }
    }
}
