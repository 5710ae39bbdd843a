/*
 * Shows the contact list screen by hosting a ContactListFragment in containerFrameLayout and
 * forwarding the launching intent's "select" extra to it as a fragment argument. Each time the
 * screen resumes, a friend count from ChatManager is written into the header. The back icon closes
 * the screen, and the search text opens SearchPortalActivity.
 */
package cn.brimetec.chat.kit.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.search.SearchPortalActivity;
import cn.wildfirechat.remote.ChatManager;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class ContactsNewActivity extends BaseActivity {
    private TextView tvCount;
    private View viewStatus;
    private String selectMember;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_contacts_new;
    }


    ContactListFragment contactListFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ContactsNewActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {

        tvCount = findViewById(R.id.tv_count);
        viewStatus = findViewById(R.id.view_status);

        // If the "select" extra is absent this is null, and null is forwarded to the fragment
        // unchanged.
        selectMember = getIntent().getStringExtra("select");
        findViewById(R.id.toolbarLeftIcon).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            showSearchPortal();
        });
        contactListFragment = new ContactListFragment();
        Bundle args = new Bundle();
        // Arguments are set before the transaction below attaches the fragment, so the fragment
        // sees them when it is created.
        args.putString("select", selectMember);
        contactListFragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerFrameLayout, contactListFragment)
                .commit();
        //显示索引
        contactListFragment.showQuickIndexBar(true);

        // The viewStatus placeholder sits under the status bar, and the bar's icons are made dark
        // at full strength.
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 1f)
                .init();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the count follows friends added or removed on other
        // screens; for example 3 friends show as "(3)".
        List friendList = ChatManager.Instance().getMyFriendList(true);

        // On a null list the label keeps whatever text it had before.
        if (friendList != null) {
            tvCount.setText("(" + friendList.size() + ")");
        }
    }

    private void showSearchPortal() {
        Intent intent = new Intent(this, SearchPortalActivity.class);
        // The integer 1 is sent to the search screen under the key "contact".
        intent.putExtra("contact", 1);
        startActivity(intent);
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected View getContentView() {
        return null;
    }


}
