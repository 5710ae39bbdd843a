/*
 * Shows a list of note albums, either the user's own or a group's, and filters it by tags chosen
 * in a drop-down popup. The album list comes from the server through getPhotoAlbumList; the filter
 * sends the ids of tags whose payment flag is 1. The tags live in msgTagList, which is the same
 * list handed to the tag adapter, so the loaders refill it in place and then notify. Row deletes,
 * reorders, tag edits and a posted PhotoAlbumEvent all end by reloading from the server. When the
 * launching intent carries a "type" extra, tapping a row returns that album to the caller instead
 * of opening it.
 */
package cn.brimetec.chat.kit.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipe;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.bean.MsgAssistantTag;
import cn.brimetec.chat.kit.discover.MsgAssistantTagAdapter;
import cn.brimetec.chat.kit.events.PhotoAlbumEvent;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.BaseInputDialog;
import cn.wildfirechat.uikit.menu.Display;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A non-empty groupId selects group mode throughout: the group album endpoint, group tags
 * (forGroup 1) and the manager permission check.
 */
public class PhotoAlbumActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout llTag;
    private View viewStatus;
    PopupWindow mWindow;
    /**
     * Only the adapter's initial list; afterwards the adapter keeps its own copy, so rows are read
     * through adapter.getData().
     */
    private List<PhotoAlbumBean> msgList;
    private PhotoAlbumAdapter adapter;
    /**
     * Tag list shared with msgAssistantTagAdapter. A tag's payment value doubles as its selected
     * flag: 1 is checked, 0 is unchecked.
     */
    List<MsgAssistantTag> msgTagList;
    private MsgAssistantTagAdapter msgAssistantTagAdapter;
    private String groupId, type;
    /**
     * Defaults to 0 when not passed. Zero or less means the user may not create group notes, and
     * in group mode the top bar is hidden.
     */
    private int manager;
    private TextView tvCreate;
    private ImageView iv_arrow;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_photo_album;
    }

    public static void launch(Context context, String groupId) {
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    /**
     * Group entry point that also passes the caller's manager level. The one-argument overload
     * leaves it at 0, which blocks creation in group mode.
     */
    public static void launch(Context context, String groupId, int manger) {
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("manager", manger);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        groupId = this.getIntent().getStringExtra("groupId");
        manager = this.getIntent().getIntExtra("manager",0);
        type = this.getIntent().getStringExtra("type");
        viewStatus = findViewById(R.id.view_status);
        recyclerView = findViewById(R.id.recyclerview);
        llTag = findViewById(R.id.ll_tag);
        tvCreate = findViewById(R.id.tv_create);
        iv_arrow = findViewById(R.id.iv_arrow);
        msgList = new ArrayList<>();
        msgTagList = new ArrayList<>();
        msgAssistantTagAdapter = new MsgAssistantTagAdapter(msgTagList);
        msgAssistantTagAdapter.setType(1);
        // In group mode a non-manager loses the top bar, and the create click below is refused as
        // well.
        if (!TextUtils.isEmpty(groupId)) {
            if (manager <= 0){
                findViewById(R.id.ll_top).setVisibility(View.GONE);
            }
            mTvToolbarTitle.setText("群笔记");
        } else {
            mTvToolbarTitle.setText("笔记");
            tvCreate.setText("新建笔记");
        }
        toolbarRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WfcWebViewActivity.loadUrl(PhotoAlbumActivity.this, "使用说明", "https://docs.example/function_introduction.html?type=notes");
            }
        });

        adapter = new PhotoAlbumAdapter(this);
        adapter.setList(msgList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The swipe helper is attached to the RecyclerView and handed to the adapter. Its rows
        // then reveal their edit and delete buttons through RecViewholder's swipe callbacks.
        WeSwipe weSwipe = WeSwipe.attach(recyclerView).setType(2);
        adapter.setWeSwipe(weSwipe);
        recyclerView.setAdapter(adapter);

        llTag.setOnClickListener(v -> {
            iv_arrow.setImageResource(R.mipmap.album_tag_select_arrow1);
            selectTagView(llTag);
        });

        // The adapter's setList appends rather than replaces. For that reason each callback here
        // clears the adapter before it calls getPhotoAlbumList.
        adapter.setDelectedItemListener(new PhotoAlbumAdapter.OnClickItemListener() {
            @Override
            public void deleted(int position, String id) {
                // The delete endpoint takes a list of ids, so this single folder id is wrapped in
                // a one-element list.
                List<String> list = new ArrayList<>();
                list.add(id);
                HttpService.Instance().albumDelete(list, new SimpleCallback<StatusResult>() {
                    @Override
                    public void onUiSuccess(StatusResult statusResult) {
                        adapter.cleanData();
                        ToastUtils.showShort(getString(R.string.delete_success));
                        getPhotoAlbumList();
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
            }

            @Override
            public void onClickItem(int position) {
                // With no "type" extra the album is opened. Personal mode passes null as the last
                // argument and group mode passes the manager level.
                if (TextUtils.isEmpty(type)) {
                    if (TextUtils.isEmpty(groupId)) {
                        LookAlbumActivity.launch(PhotoAlbumActivity.this, adapter.getData().get(position), groupId, adapter.getData().get(position).getFolderId() + "", null);
                    } else {
                        LookAlbumActivity.launch(PhotoAlbumActivity.this, adapter.getData().get(position), groupId, adapter.getData().get(position).getFolderId() + "", manager);
                    }
                } else {
                    Intent result = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bean",adapter.getData().get(position));
                    result.putExtras(bundle);
                    // -1 is Activity.RESULT_OK. The chosen album travels back as the Parcelable
                    // "bean" in the result extras.
                    setResult(-1, result);
                    finish();
                }
            }

            @Override
            public void edit(int position, String id) {
                // On success the rows are cleared and fetched again, so the list shows the
                // server's updated state.
                HttpService.Instance().albumSort(id, new SimpleCallback<StatusResult>() {
                    @Override
                    public void onUiSuccess(StatusResult statusResult) {
                        adapter.cleanData();
                        getPhotoAlbumList();
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
            }
        });

        findViewById(R.id.tv_create).setOnClickListener(view -> {
            if (!TextUtils.isEmpty(groupId)){
                if (manager <= 0){
                    ToastUtils.showShort("无权限新建");
                    return;
                }
            }
            CreateAlbumActivity.launch(PhotoAlbumActivity.this,groupId);
        });

        // If no tags have been fetched yet, msgTagList is empty and this first load sends a null
        // id list, meaning no tag filter.
        getPhotoAlbumList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags are refetched on every resume with isPopWindow false, so any selection made earlier
        // is not copied onto the fresh tag objects.
        getTagList(false);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (isFinishing()) {
            return;
        }
        //解决状态栏和布局重叠问题
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 1f)
                .init();
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected boolean shouldBindEvent() {
        return true;
    }

    @Override
    protected String getToolbarRightText() {
        return "使用说明";
    }

    @Override
    protected int getToolbarRightTvColor() {
        return Color.parseColor("#3586FF");
    }

    @Override
    protected String getToolbarTitleText() {
        return "笔记";
    }

    /**
     * Opens the tag filter popup below the tag bar. The popup is built once and reused on later
     * opens.
     */
    private void selectTagView(View view) {
        int xOffet = 0;
        int yOffet = 10;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        // Popup top edge: the bar's bottom moved up by 22dp. For example, with the view at y=300,
        // a height of 132 and a density of 3, y = 300 + 132 - 66 = 366. On a 2340px screen the
        // popup is then 1974px tall.
        int y = location[1] + view.getHeight() - Display.dip2px(this, 22);
        Display.dip2px(this, -74);

        if (mWindow == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(this);
            View mContentView = mLayoutInflater.inflate(R.layout.msg_album_rigth_view, null);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            mWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - y, true);
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
            mWindow.setOutsideTouchable(true);
            mWindow.setFocusable(true);

            RecyclerView recyclerView = mContentView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(msgAssistantTagAdapter);

            // Child clicks route by view id: iv_up pins the tag, iv_delete asks before deleting,
            // and checkbox or tag toggles the payment flag locally.
            msgAssistantTagAdapter.addChildClickViewIds(R.id.iv_up, R.id.iv_delete, R.id.checkbox, R.id.tag);
            msgAssistantTagAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    MsgAssistantTag msgAssistantTag = msgAssistantTagAdapter.getData().get(position);
                    if (view.getId() == R.id.iv_up) { //置顶
                        HttpService.Instance().upAlbumTagKeyword(msgAssistantTag.getId() + "", new SimpleCallback<Void>() {
                            @Override
                            public void onUiSuccess(Void unused) {
                                // true keeps the current check marks on the refetched tags, so
                                // pinning a tag does not lose the user's selection.
                                getTagList(true);
                            }

                            @Override
                            public void onUiFailure(int code, String msg) {
                                ToastUtils.showShort(msg);
                            }
                        });
                    } else if (view.getId() == R.id.iv_delete) { //删除
                        deleteTagTip(msgAssistantTag.getHyLabelTitle(), msgAssistantTag.getId() + "");
                    } else if (view.getId() == R.id.checkbox || view.getId() == R.id.tag) {
                        if (msgAssistantTag.getPayment() == 0) {
                            msgAssistantTag.setPayment(1);
                        } else {
                            msgAssistantTag.setPayment(0);
                        }
                        // A toggle only changes local state. The album list is not filtered until
                        // tv_sure is pressed.
                        msgAssistantTagAdapter.notifyItemChanged(position);
                    }
                }
            });

            mContentView.findViewById(R.id.add_keyword).setOnClickListener(view1 -> {
                setTagKeyword();
            });

            // Applies the filter: the popup closes, the rows are cleared, and the albums are
            // reloaded using the currently checked tags.
            mContentView.findViewById(R.id.tv_sure).setOnClickListener(view1 -> {
                mWindow.dismiss();
                adapter.cleanData();
                getPhotoAlbumList();
            });

            // Reset empties the tags at once and refetches them without carrying selections over,
            // which clears the filter choice.
            mContentView.findViewById(R.id.tv_rest).setOnClickListener(view1 -> {
                msgTagList.clear();
                msgAssistantTagAdapter.notifyDataSetChanged();
                getTagList(false);
            });

            View none = mContentView.findViewById(R.id.view);
            none.setOnClickListener(view1 -> {
                mWindow.dismiss();
            });
        }

        // Set on every open, so closing the popup by any route restores the down arrow that the
        // tag bar click replaced.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_arrow.setImageResource(R.mipmap.album_tag_select_arrow);
            }
        });
        mWindow.showAsDropDown(view, xOffet, yOffet);
    }

    /**
     * ids stays null when there are no tags at all, but becomes an empty list when tags exist and
     * none are checked. For example, tags 3, 5 and 8 with payment 1, 0 and 1 send [3, 8].
     */
    private void getPhotoAlbumList() {
        List<Integer> ids = null;
        if (msgTagList != null && !msgTagList.isEmpty()) {
            ids = new ArrayList<>();
            // A final alias is needed because the lambda below cannot capture ids, which is
            // reassigned above.
            List<Integer> finalIds = ids;
            msgTagList.forEach(msgAssistantTag -> {
                if (msgAssistantTag.getPayment() == 1) {
                    finalIds.add(msgAssistantTag.getId());
                }
            });
        }
        if (TextUtils.isEmpty(groupId)) {
            // The personal and group endpoints take the same tag filter; only the group call also
            // receives groupId.
            HttpService.Instance().getAlbumClassList(ids, new SimpleCallback<List<PhotoAlbumBean>>() {
                @Override
                public void onUiSuccess(List<PhotoAlbumBean> sampleBeans) {
                    adapter.setList(sampleBeans);
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        } else {
            HttpService.Instance().getGroupAlbumList(ids, groupId, new SimpleCallback<List<PhotoAlbumBean>>() {
                @Override
                public void onUiSuccess(List<PhotoAlbumBean> sampleBeans) {
                    adapter.setList(sampleBeans);
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        }
    }

    /**
     * @Declare 获取标签列表
     * @Param isPopWindow 是否保留已有标签的选中状态
     */
    private void getTagList(boolean isPopWindow) {
        // forGroup is 0 for personal tags and 1 when a groupId is set.
        int forGroup = TextUtils.isEmpty(groupId) ? 0 : 1;
        HttpService.Instance().getAlbumTagList(forGroup, groupId, new SimpleCallback<List<MsgAssistantTag>>() {
            @Override
            public void onUiSuccess(List<MsgAssistantTag> msgAssistantTags) {
                if (msgAssistantTags != null && !msgAssistantTags.isEmpty()) {
                    // Selections are copied by id from the old tag objects onto the new ones
                    // before the old list is replaced. Tags the server no longer returns simply
                    // drop out.
                    if (isPopWindow) {
                        for (MsgAssistantTag msgAssistantTag : msgTagList) {
                            for (MsgAssistantTag m : msgAssistantTags) {
                                if (msgAssistantTag.getId() == m.getId()) {
                                    m.setPayment(msgAssistantTag.getPayment());
                                }
                            }
                        }
                    }

                    // The list is refilled in place because the tag adapter holds this same list
                    // object.
                    msgTagList.clear();
                    msgTagList.addAll(msgAssistantTags);
                    // Notification is skipped until the popup exists, since the tag adapter is
                    // attached to a RecyclerView only inside selectTagView.
                    if (mWindow != null) {
                        msgAssistantTagAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty or null reply clears every tag. Any later album load then sends a
                    // null filter.
                    msgTagList.clear();
                    msgAssistantTagAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * @Declare 新增标签
     */
    private void setTagKeyword() {
        BaseInputDialog.Builder builder = new BaseInputDialog.Builder(PhotoAlbumActivity.this);
        builder
                .setTitle("新增标签")
                .setContent("")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(Color.parseColor("#ff0000"))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(content -> {
                    // An empty entry only shows a hint. No request is sent.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort(R.string.input_keyword);
                        return;
                    }
                    int forGroup = TextUtils.isEmpty(groupId) ? 0 : 1;
                    HttpService.Instance().addAlbumTagKeyword(content, forGroup, groupId, new SimpleCallback<StatusResult>() {
                        @Override
                        public void onUiSuccess(StatusResult statusResult) {
                            // The call can succeed at the transport level yet still report failure
                            // in StatusResult. That case shows the server's message instead of
                            // refreshing.
                            if (statusResult.isSuccess()) {
                                getTagList(true);
                            } else
                                ToastUtils.showShort(statusResult.getMessage());
                        }

                        @Override
                        public void onUiFailure(int code, String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });
                });
        builder.create().show();
    }

    /**
     * @Declare 删除标签弹窗
     * @Param title,id
     */
    private void deleteTagTip(String title, String id) {
        BaseDialog.Builder builder = new BaseDialog.Builder(PhotoAlbumActivity.this);
        builder.setTitle("标签删除提示")
                .setContent("您确认删除标签 ‘" + title + "’ 吗？")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(() -> {

                })
                .setConfirmClickListener(() -> {
                    // After deletion the tags are refetched with selections kept. The deleted tag
                    // disappears, and the album list is not reloaded until the filter is applied
                    // again.
                    HttpService.Instance().deleteAlbumTagKeyword(id + "", new SimpleCallback<Void>() {
                        @Override
                        public void onUiSuccess(Void unused) {
                            getTagList(true);
                        }

                        @Override
                        public void onUiFailure(int code, String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });
                });

        builder.create().show();
    }

    /**
     * Delivered on the main thread whenever a PhotoAlbumEvent is posted. The rows are dropped
     * before reloading because setList appends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void albumList(PhotoAlbumEvent event) {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getPhotoAlbumList();
    }
}
