/*
 * Shows feeds in a RecyclerView through a BaseQuickAdapter that has a load-more module. initViews
 * loads the first page with id 0, and each later page is requested from the id of the last feed
 * shown. loadFeeds replaces the list for the first page and appends for later ones, then ends
 * paging when a page comes back short. Row and picture taps both open FeedDetailActivity with only
 * the feed id, and that screen fetches the feed again.
 */
package cn.brimetec.chat.moment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.contact.adapter.MomentPicItemAdapter;
import cn.brimetec.chat.kit.contact.bean.AddPicItem;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.moment.MomentClient;
import cn.wildfirechat.moment.model.Feed;
import cn.wildfirechat.moment.model.FeedEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Moments, newest first: a user's (extra "userInfo") or, without one, all that the signed-in user
 * sees; each row the poster, time, text and pictures, a tap opens it (FeedDetailActivity). The
 * next page loads at the end of the list.
 */
public class FeedListActivity extends BaseActivity {
    /**
     * A page shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 20;
    private UserInfo userInfo;
    private RecyclerView recyclerView;
    private FeedAdapter adapter;

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected View getContentView() {
        recyclerView = new RecyclerView(this);
        return recyclerView;
    }

    @Override
    protected void initVariables() {
        // Null when the extra is missing; loadFeeds then passes no user id.
        userInfo = getIntent().getParcelableExtra("userInfo");
    }

    @Override
    protected void initViews() {
        adapter = new FeedAdapter();
        adapter.setOnItemClickListener((a, view, position) -> showFeed(adapter.getItem(position)));
        // The cursor is the id of the last feed shown. Example: if the list ends at feed 100, the
        // next call is getFeeds(100, 20, ...).
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadFeeds(adapter.getItem(adapter.getData().size() - 1).feedId));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Id 0 marks the first page in loadFeeds.
        loadFeeds(0);
    }

    private void loadFeeds(long fromId) {
        MomentClient.getInstance().getFeeds(fromId, PAGE_SIZE, userInfo == null ? null : userInfo.uid, new MomentClient.GetFeedsCallback() {
            @Override
            public void onSuccess(List<Feed> feeds) {
                // Only initViews passes 0, so this branch is the first page: it sets an empty view
                // reading "no moments yet" and replaces the whole list.
                if (fromId == 0) {
                    TextView empty = new TextView(FeedListActivity.this);
                    empty.setText("暂无动态");
                    empty.setGravity(Gravity.CENTER);
                    adapter.setEmptyView(empty);
                    adapter.setList(feeds);
                } else {
                    adapter.addData(feeds);
                }
                // Example: a page of 20 means more may follow, so loading stays on; a page of 7
                // means the end, and loadMoreEnd(true) also hides the end footer.
                if (feeds.size() < PAGE_SIZE) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // A failure on the first page also lands here and leaves the list as it was.
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    private void showFeed(Feed feed) {
        // Passes only the id; the detail screen loads the feed itself.
        startActivity(new Intent(this, FeedDetailActivity.class).putExtra("feedId", feed.feedId));
    }

    @Override
    protected String getToolbarTitleText() {
        return "动态";
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    /**
     * Implementing LoadMoreModule is what gives this adapter the load-more module used in
     * initViews.
     */
    private class FeedAdapter extends BaseQuickAdapter<Feed, BaseViewHolder> implements LoadMoreModule {
        FeedAdapter() {
            super(R.layout.item_feed);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, Feed feed) {
            holder.setText(R.id.tv_name, FeedDetailActivity.senderName(feed.sender));
            holder.setText(R.id.tv_time, TimeUtils.getMsgFormatTime(feed.serverTime));
            holder.setText(R.id.tv_content, feed.text);
            // Each bind builds a new picture list and adapter, since a recycled row still holds
            // the previous feed's pictures. Null medias count as no pictures.
            List<AddPicItem> pics = new ArrayList<>();
            if (feed.medias != null) {
                for (FeedEntry media : feed.medias) {
                    AddPicItem pic = new AddPicItem(1);
                    pic.setPic(media.thumbUrl);
                    pics.add(pic);
                }
            }
            MomentPicItemAdapter picAdapter = new MomentPicItemAdapter(pics);
            // A tap on a picture opens the same feed as a tap on the row.
            picAdapter.setOnItemClickListener((a, view, position) -> showFeed(feed));
            RecyclerView picList = holder.getView(R.id.rv_pics);
            picList.setLayoutManager(new LinearLayoutManager(FeedListActivity.this, LinearLayoutManager.HORIZONTAL, false));
            picList.setAdapter(picAdapter);
            // Hidden when the feed has no pictures.
            picList.setVisibility(pics.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
