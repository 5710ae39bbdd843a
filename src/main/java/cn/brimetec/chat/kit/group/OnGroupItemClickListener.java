/*
 * Callback for a tapped group row, given its group and position.
 */
package cn.brimetec.chat.kit.group;

import cn.wildfirechat.model.GroupInfo;

public interface OnGroupItemClickListener {
    void onGroupClick(GroupInfo groupInfo, int position);
}
