/*
 * Shows a conversation's image and video messages, grouped by month, in a vertical list. The
 * activity reads the conversation from its intent and asks an activity-scoped SearchImageViewModel
 * to run the search once. A lifecycle-bound observer then appends each list that model posts to a
 * ChatMsgImgVideoAdapter. The adapter wraps msgList, so entries build up in that list as results
 * arrive.
 */
package cn.brimetec.chat.kit.search;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.Conversation;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SearchImageVideoActivity extends BaseActivity {

    private SearchImageViewModel searchImageViewModel;
    private RecyclerView recyclerView;
    private View viewStatus;
    /**
     * 图片和视频消息列表
     */
    private List<ChatFundImage> msgList;
    /**
     * 会话对象
     */
    private Conversation conversation;
    private ChatMsgImgVideoAdapter adapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_image;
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
        // The extra goes straight to the view model search, so a launch without a "conversation"
        // extra passes null on to that search.
        conversation = getIntent().getParcelableExtra("conversation");
        viewStatus = findViewById(R.id.view_status);
        recyclerView = findViewById(R.id.recyclerview);

        msgList = new ArrayList<>();


        // The query runs synchronously here unless the view model already holds a result. Its
        // result arrives later through LiveData, so the observer below still receives it. If
        // nothing matches, nothing is posted and the list stays empty.
        searchImageViewModel = new ViewModelProvider(this).get(SearchImageViewModel.class);
        // The view model outlives a rotation, so a held result skips a second query. Only
        // non-empty results are ever posted, so a search that found nothing runs again on each
        // recreation.
        if (searchImageViewModel.getList().getValue() == null) {
            searchImageViewModel.searchImage(conversation);
        }


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatMsgImgVideoAdapter(this, msgList);
        recyclerView.setAdapter(adapter);

        // The observer is bound to this activity, so it receives values only while the activity is
        // started. A new observer is handed the last posted list, so after recreation the held
        // month groups reach the fresh adapter once.
        searchImageViewModel.getList().observe(this, new Observer<List<ChatFundImage>>() {
            @Override
            public void onChanged(List<ChatFundImage> chatFundImages) {
                System.out.println(chatFundImages);
                adapter.addAll(chatFundImages);
            }
        });

    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (isFinishing()) {
            return;
        }
        // ImmersionBar is skipped once the activity is finishing. Otherwise viewStatus marks the
        // status bar area, and dark status bar text is requested at full strength.
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 1.0f)
                .init();
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.search_image_video);
    }
}
