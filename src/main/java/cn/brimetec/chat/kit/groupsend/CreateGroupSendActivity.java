/*
 * Screen that either creates a new group-send record or edits an existing one. The mode depends on
 * whether the launching intent carries a "bean" extra. The base activity's initViews runs
 * bindViews and then bindEvents. bindViews reads the extras, pre-fills the fields in edit mode and
 * wires a live character counter and the toolbar action. Tapping the toolbar text runs
 * createChannel, which checks both fields and then updates the existing record or inserts a new
 * one through the group-send store. Picking an image previews it in the portrait view.
 */
package cn.brimetec.chat.kit.groupsend;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.greendao.bean.GroupSendInfo;
import cn.brimetec.chat.kit.storage.GroupSendDb;
import cn.brimetec.chat.kit.storage.GroupSendDbImp;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * 创建或修改群发信息
 */
public class CreateGroupSendActivity extends BaseActivity {
    /**
     * Request code sent to the image picker, so onActivityResult can tell its result apart from
     * other results.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    ImageView portraitImageView;
    EditText nameInputEditText;
    EditText descInputEditText;
    View viewStatus;
    Long id;
    TextView tvNum;
    private String portraitPath;//头像地址
    private GroupSendDb dao = new GroupSendDbImp();
    /**
     * Set once in bindViews. It drives both the edit-mode toolbar labels there and the
     * update-or-insert branch in createChannel.
     */
    private GroupSendInfo groupSendInfo;//修改对象，如果不为空，则为修改

    /**
     * Depends on bindViews having already assigned portraitImageView, which initViews guarantees
     * by calling it first.
     */
    protected void bindEvents() {
        portraitImageView.setOnClickListener(view -> portraitClick());
    }

    protected void bindViews() {
        id = getIntent().getLongExtra("id", 0);
        // Null when the extra is absent, which leaves the screen in create mode with the default
        // toolbar texts.
        groupSendInfo = (GroupSendInfo) getIntent().getSerializableExtra("bean");
        portraitImageView = findViewById(R.id.portraitImageView);
        nameInputEditText = findViewById(R.id.channelNameTextInputEditText);
        descInputEditText = findViewById(R.id.channelDescTextInputEditText);
        viewStatus = findViewById(R.id.view_status);
        tvNum = findViewById(R.id.tv_num);
        // Edit mode replaces the create-mode title and "create" label that the base toolbar got
        // from the getters below. It also sets the counter by hand, because the text watcher is
        // attached only after these setText calls.
        if (groupSendInfo != null) {
            toolbarRightTv.setText("保存");
            mTvToolbarTitle.setText("修改群发信息");
            descInputEditText.setText(groupSendInfo.getContent());
            nameInputEditText.setText(groupSendInfo.getTitle());
            // For example, pre-filled content of 35 characters shows "35/200". In this code the
            // 200 is only part of the label.
            tvNum.setText(descInputEditText.length() + "/200");

        }

        descInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the whole new text length after every change, so pasting or deleting
                // several characters still gives the right count.
                tvNum.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A single handler serves both modes; createChannel picks the branch.
        toolbarRightTv.setOnClickListener(v -> createChannel());
    }

    void portraitClick() {
        // The picker's result comes back through onActivityResult with REQUEST_CODE_PICK_IMAGE.
        ImagePicker.picker().pick(this, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result that carries data is handled here. Anything else goes to
        // the base class.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // The picker returns a list under "extra_result_items". Only its first item is used,
            // and an empty or missing list changes nothing.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && images.size() > 0) {
                portraitPath = images.get(0).path;
                // Shows the default avatar while loading and center-crops the chosen image into
                // the portrait view.
                Glide.with(this).load(portraitPath).apply(new RequestOptions().placeholder(R.mipmap.avatar_def).centerCrop()).into(portraitImageView);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Name is checked first, then content. Both are trimmed, so whitespace-only input counts as
     * empty, shows a toast and writes nothing.
     */
    void createChannel() {
        String name = nameInputEditText.getEditableText().toString().trim();
        String desc = descInputEditText.getEditableText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入群发名称");
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.showShort("请输入群发内容");
            return;
        }
        if (groupSendInfo != null) {
            groupSendInfo.setContent(desc);
            groupSendInfo.setTitle(name);
            // Only title, content and update time change. The stored uid and create time are kept.
            groupSendInfo.setUpdate_time(TimeUtils.getNowDateTime(null));
            // The edit path shows success and finishes without checking a result from the store.
            dao.update(groupSendInfo);
            ToastUtils.showShort("修改成功");
            finish();
        } else {
            GroupSendInfo info = new GroupSendInfo();
            info.setContent(desc);
            info.setTitle(name);
            // A new record belongs to the currently logged-in chat user.
            info.setUid(ChatManager.Instance().getUserId());
            info.setCreate_time(TimeUtils.getNowDateTime(null));
            // Create and update times come from separate clock reads, so at a second boundary they
            // can differ by one second.
            info.setUpdate_time(TimeUtils.getNowDateTime(null));
            long insert = dao.insert(info);
            // A positive insert result counts as success. Otherwise no toast is shown and the
            // screen stays open with the input intact.
            if (insert > 0) {
                ToastUtils.showShort("添加成功");
                finish();
            }
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.create_group_send;
    }

    @Override
    protected void initViews() {
        // Order matters, because bindEvents uses views that bindViews looks up.
        bindViews();
        bindEvents();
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
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitleText() {
        // Create-mode title; bindViews overrides it with the edit title when a record was passed
        // in.
        return getString(R.string.crate_group_send);
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarRightTvColor() {
        return getResources().getColor(R.color.color_text);
    }

    @Override
    protected String getToolbarRightText() {
        // Create-mode action label; bindViews replaces it with "保存" when editing.
        return getString(R.string.create);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips status-bar setup when the activity is already finishing. Otherwise it pads with
        // viewStatus and uses dark status-bar icons.
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
