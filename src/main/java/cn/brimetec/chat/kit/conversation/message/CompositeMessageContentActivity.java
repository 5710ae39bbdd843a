/*
 * initVariables reads the CompositeMessageContent from the intent. Both initViews and the toolbar
 * title read it, so the "message" extra is required.
 */
package cn.brimetec.chat.kit.conversation.message;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.forward.viewholder.CompositeContentAdapter;
import cn.wildfirechat.message.CompositeMessageContent;

/**
 * The messages of a merged forward (extra "message": its CompositeMessageContent) under its title.
 */
public class CompositeMessageContentActivity extends BaseActivity {
    /**
     * Set once in initVariables; read by initViews and getToolbarTitleText.
     */
    private CompositeMessageContent content;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.composite_message_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {
        content = getIntent().getParcelableExtra("message");
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One row per message of the composite, in its own order.
        recyclerView.setAdapter(new CompositeContentAdapter(this, content.getMessages()));
    }

    @Override
    protected String getToolbarTitleText() {
        // The merged forward's own title.
        return content.getTitle();
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
