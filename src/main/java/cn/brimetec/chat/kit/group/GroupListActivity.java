/*
 * Hosts one of two group lists in containerFrameLayout, chosen by whether the "friendId" extra is
 * non-empty: the groups shared with that friend, or the user's own groups. Intent extras configure
 * the own-groups fragment and the toolbar's right button. In multi-select the button is a "done"
 * button; otherwise it opens the group request list. The fragment's selection callback rebuilds
 * groupId and the button label. Pressing done either returns the ids as a result or posts
 * MsgGroupUpdateEvent, depending on max. The static activity field lets fragments update the title
 * count, and onResume refreshes the pending-request badge.
 */
package cn.brimetec.chat.kit.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.forward.ForwardSelectActivity;
import cn.brimetec.chat.kit.events.MsgGroupUpdateEvent;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.model.GroupInfo;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GroupListActivity extends BaseActivity {
  /**
   * When true, tapping a group in the own-groups list returns it with RESULT_OK as a one-element
   * "groupInfos" parcelable list and finishes.
   */
  public static final String INTENT_FOR_RESULT = "forResult";
  /**
   * Assigned in initVariables. Fragments use it to update the title count, so it is null until
   * this activity has initialised and again after it is destroyed.
   */
  public static GroupListActivity activity;
  /**
   * A non-empty value selects common-groups mode; setGroupNum and onResume also branch on it.
   */
  String friendId;
  public static final String MODE_SINGLE = "single";
  public static final String MODE_MULTI = "multi";
  private boolean forResult;
  //判断是否多选
  private boolean more;
  /**
   * Selected group ids. This starts from the "list" extra, may be null until the first selection
   * callback creates it, and is what the done button sends.
   */
  private ArrayList<String> groupId;
  private ArrayList<String> unSelectId;
  /**
   * A max of -1 drops the limit from the labels. A negative max makes the done button post an
   * event rather than set a result. A msgGroupId above 0 switches the label to "保存".
   */
  private int max, msgGroupId;
  private View viewStatus;
  private TextView toolbarTitle;
  private EditText etTitle;
  private String groupTitle;

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_group_list;
  }

  @Override
  protected boolean shouldUseBaseToolbar() {
    return true;
  }

  @Override
  protected void initVariables() {
    activity = this;
  }

  @Override
  protected void onDestroy() {
    // Only clears the field if it still points to this instance, so destroying an older instance
    // never wipes a newer one's reference.
    if (activity == this) {
      activity = null;
    }
    super.onDestroy();
  }

  @Override
  protected void initViews() {
    viewStatus = findViewById(R.id.view_status);
    toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
    etTitle = (EditText) findViewById(R.id.et_title);
    // Read before afterViews() because the button label and the fragment arguments depend on it.
    more = getIntent().getBooleanExtra("more",false);
    afterViews();

    findViewById(R.id.toolbarLeftIcon).setOnClickListener(v -> finish());

    ImmersionBar.with(this)
            .statusBarView(viewStatus)
            .statusBarDarkFont(true, 1f)
            .init();
  }

  @Override
  protected View getContentView() {
    return null;
  }

  @Override
  protected boolean shouldBindEvent() {
    return false;
  }

  protected void afterViews() {
    forResult = getIntent().getBooleanExtra(INTENT_FOR_RESULT, false);
    friendId = getIntent().getStringExtra("friendId");

    groupId = getIntent().getStringArrayListExtra("list");
    unSelectId = getIntent().getStringArrayListExtra("unSelectId");
    groupTitle = getIntent().getStringExtra("groupTitle");
    msgGroupId = getIntent().getIntExtra("msgGroupId",0);
    max = getIntent().getIntExtra("max",0);
    // Initial label: for example, two preselected ids with max 9 give "完成(2/9)", and with max -1
    // give "完成(2)". Single mode shows "通知".
    toolbarRightTv.setVisibility(View.VISIBLE);
    if (more){
      if (groupId != null) {
        if (max == -1){
          toolbarRightTv.setText("完成("+groupId.size()+")");
        }else {
          toolbarRightTv.setText("完成("+groupId.size()+"/"+max+")");
        }
      } else {
        toolbarRightTv.setText(max == -1 ? "完成(0)" : "完成(0/"+max+")");
      }
    }else {
      toolbarRightTv.setText("通知");
    }

    if (!TextUtils.isEmpty(friendId)) {
      toolbarRightTv.setVisibility(View.GONE);
      tvNum.setVisibility(View.GONE);

      FriendHaveGroupListFragment friendHaveGroupListFragment = new FriendHaveGroupListFragment();
      Bundle bundle = new Bundle();
      bundle.putString("friendId", friendId);
      friendHaveGroupListFragment.setArguments(bundle);

      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.containerFrameLayout, friendHaveGroupListFragment)
          .commit();
    } else {
      GroupListFragment groupListFragment = new GroupListFragment();
      Bundle bundle = new Bundle();
      bundle.putBoolean("more", more);
      bundle.putInt("max", max);
      bundle.putStringArrayList("list", groupId);
      bundle.putStringArrayList("unSelectId", unSelectId);
      // The callback receives the whole list and rebuilds groupId from the items flagged isSelect,
      // so it always mirrors the current selection. With max -1, msgGroupId 0 and three selected
      // items, the label becomes "创建(3)". The default max of 0 gives "完成(3/0)".
      groupListFragment.setSelect(groupInfos -> {
        if (groupId == null) {
          groupId = new ArrayList<>();
        }
        groupId.clear();
        for (GroupInfo groupInfo : groupInfos) {
          if (groupInfo.isSelect) {
            groupId.add(groupInfo.target);
          }
        }
        toolbarRightTv.setVisibility(View.VISIBLE);
        if (max > -1){
          toolbarRightTv.setText("完成("+groupId.size()+"/"+max+")");
        }else if (msgGroupId > 0) {
          toolbarRightTv.setText("保存("+groupId.size()+")");
        }else {
          toolbarRightTv.setText("创建("+groupId.size()+")");
        }
      });

      groupListFragment.setArguments(bundle);
      // The return-on-tap listener is only wired in own-groups mode; in common-groups mode, taps
      // use the fragment's own default.
      if (forResult) {
        groupListFragment.setOnGroupItemClickListener((groupInfo, idx) -> {
          Intent intent = new Intent();
          ArrayList<GroupInfo> groupInfos = new ArrayList<>();
          groupInfos.add(groupInfo);
          intent.putParcelableArrayListExtra("groupInfos", groupInfos);
          setResult(RESULT_OK, intent);
          finish();
        });
      }
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.containerFrameLayout, groupListFragment)
          .commit();
    }
    // In multi-select with max >= 0, the ids go back as the "groupId" extra, and
    // ForwardSelectActivity, if alive, is told to save with argument 2. A negative max posts the
    // ids with type 1 and msgGroupId instead. Both paths finish.
    toolbarRightTv.setOnClickListener(v -> {
      if (more){
        if (max >= 0) {
          Intent intent = new Intent();
          intent.putStringArrayListExtra("groupId", groupId);
          setResult(RESULT_OK, intent);
          if (ForwardSelectActivity.activity != null) {
            ForwardSelectActivity.activity.saveConversationData(2);
          }
        } else {
          EventBus.getDefault().post(new MsgGroupUpdateEvent(1, groupId, msgGroupId));
        }
        finish();
      }else {
        startActivity(new Intent(this, GroupRequestListActivity.class));
      }

    });
  }


  /**
   * Called by the fragments once their data has loaded. The title wording follows the mode, with
   * the count in parentheses.
   */
  public void setGroupNum(int num) {
    if (TextUtils.isEmpty(friendId)) {
      toolbarTitle.setText("我的群组(" + num + ")");
    } else {
      toolbarTitle.setText("共同群(" + num + ")");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The badge only applies to the own-groups single-select list. Reading it here refreshes it
    // when the user returns from GroupRequestListActivity. A stored count of 0 (the default) hides
    // it.
    if (TextUtils.isEmpty(friendId) && !more) {
      int num = SpUtils.getInstance().getInt(this, "GROUP_APPLY_NUM", 0);
      if (num > 0) {
        tvNum.setText(num + "");
        tvNum.setVisibility(View.VISIBLE);
      } else {
        tvNum.setText("");
        tvNum.setVisibility(View.GONE);
      }
    }
  }
}
