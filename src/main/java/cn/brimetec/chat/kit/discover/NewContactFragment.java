/*
 * Contacts tab that shows a title with the friend count and a search entry, and embeds a
 * ContactListFragment in contactView. onCreateView stores the instance in the static
 * newContactFragment so other code can later update the count through setNum. onActivityCreated
 * styles the status and navigation bars, and onViewCreated adds the child list only on first
 * creation. On a restore, the child fragment manager brings back the existing list instead.
 */
package cn.brimetec.chat.kit.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.ContactListFragment;
import cn.brimetec.chat.kit.search.SearchPortalActivity;
import cn.wildfirechat.remote.ChatManager;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class NewContactFragment  extends Fragment {
    private View viewStatus;
    /**
     * Overwritten each time a view is created, so it refers to the most recently created instance.
     */
    public static NewContactFragment newContactFragment;
    private TextView tvCount;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_contact_fragment, container, false);
        // Any exception during setup is swallowed, and the inflated view is still returned.
        try {
            newContactFragment = this;
            viewStatus = view.findViewById(R.id.view_status);
            tvCount = view.findViewById(R.id.toolbarTitle);
            List<String> datas = ChatManager.Instance().getMyFriendList(true);
            if(datas != null) {
                // With 12 friends the title reads 通讯录(12); a null list leaves the title as laid
                // out.
                tvCount.setText("通讯录(" + datas.size() + ")");
            }
            view.findViewById(R.id.tv_search).setOnClickListener(v -> {

                Intent intent = new Intent(getActivity(), SearchPortalActivity.class);
                intent.putExtra("contact", 1);
                startActivity(intent);
            });

        }catch (Exception e){}
        return view;
    }

    /**
     * Needs onCreateView to have run first, because tvCount is only assigned there.
     */
    public void setNum(int size){
        tvCount.setText("通讯录(" + size + ")");
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips bar styling when the host activity is missing or already closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .navigationBarColor(R.color.white)
                    .autoNavigationBarDarkModeEnable(true, 0f)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adding the child only when there is no saved state keeps a restored fragment from
        // getting a second list on top of the restored one.
        if (savedInstanceState == null) {
            ContactListFragment contactListFragment = new ContactListFragment();
            Bundle arg = new Bundle();
            contactListFragment.setArguments(arg);
            contactListFragment.showQuickIndexBar(true);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.contactView, contactListFragment)
                    .commit();
        }
    }
}
