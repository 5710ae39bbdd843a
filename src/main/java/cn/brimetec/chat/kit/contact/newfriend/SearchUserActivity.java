/*
 * Searches for a user by the keyword in the search field and opens the profile of the first match.
 * A keyword made only of digits is searched as a mobile number, and any other keyword as an
 * account name. The search type is also passed on as a source tag, "searchPhone" or
 * "searchAccount".
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Finds a user by mobile (all digits) or account name and opens the profile of the match.
 */
public class SearchUserActivity extends BaseActivity {
    private EditText etSearch;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.search_user_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        etSearch = findViewById(R.id.et_search);
        ContactViewModel contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            String keyword = etSearch.getText().toString().trim();
            // A blank or whitespace-only keyword starts no search.
            if (keyword.isEmpty()) {
                return;
            }
            // For example, "13800" is searched as a mobile number, while "a13800" is searched as a
            // name.
            boolean mobile = keyword.matches("\\d+");
            // Each tap observes a new LiveData from searchUser, starting at page 0, tied to this
            // activity's lifecycle.
            contactViewModel.searchUser(keyword, mobile ? ChatManager.SearchUserType.Mobile : ChatManager.SearchUserType.Name, 0)
                    .observe(this, users -> {
                        if (users.isEmpty()) {
                            ToastUtils.showShort("未搜索到用户");
                        } else {
                            // Only the first result is opened, even when several users match.
                            ChatFriendActivity.launch(this, users.get(0), mobile ? "searchPhone" : "searchAccount");
                        }
                    });
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.add_friend);
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
