/*
 * Shows the month calendars for one conversation, which is read from the "conversation" intent
 * extra. The ViewModel searches one month at a time. Each posted month is added to the list the
 * adapter holds and redrawn, and only then is the next offset requested, up to offset 4, so at
 * most five months appear. The next search depends on a result being posted for the previous one.
 */
package cn.brimetec.chat.kit.search;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.Conversation;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgFundCalendarActivity extends BaseActivity {
    private ChatMsgCalendarAdapter adapter;
    private View viewStatus;
    private List<SearchCalendarMothDay> beanList;
    private RecyclerView recyclerView;
    private SearchCalendarViewModel searchCalendarViewModel;
    private int day;
    private Conversation conversation;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chat_message_calendar_fund_activity;
    }

    @Override
    protected void initViews() {
        conversation = getIntent().getParcelableExtra("conversation");
        viewStatus = findViewById(R.id.view_status);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // This only creates the empty list. It must run before the adapter is built, because the
        // adapter and the observer below share that same list object.
        getMonth("2025-01-01");
        adapter = new ChatMsgCalendarAdapter(this, beanList, conversation);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        //设置分割线
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider10));
        recyclerView.addItemDecoration(dividerItemDecoration);
        searchCalendarViewModel = new ViewModelProvider(this).get(SearchCalendarViewModel.class);
        // day starts at the int default 0, so the first search uses offset 0.
        searchCalendarViewModel.searchImage(conversation, day);
        searchCalendarViewModel.getList().observe(this, (SearchCalendarMothDay data) -> {
            beanList.add(data);
            adapter.notifyDataSetChanged();
            // Offsets run 0, 1, 2, 3, 4; when the month at offset 4 arrives, day is 4 and no
            // further search starts.
            if (day < 4) {
                day++;
                searchCalendarViewModel.searchImage(conversation, day);
            }
        });

    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 1.0f)
                .init();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.search_by_date);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }


    private void getMonth(String startTime) {
        beanList = new ArrayList<>();
    }

}
