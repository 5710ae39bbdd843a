package cn.brimetec.chat.kit.group.manage;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.FooterValue;
import cn.brimetec.chat.kit.contact.viewholder.footer.FooterViewHolder;

/**
 * An action row below a group's member list (layout group_action_footer), showing its value's
 * text; the list's footer click does the action.
 */
public class ActionFooterViewHolder extends FooterViewHolder<ActionFooterViewHolder.Action> {
    private final TextView textView;

    public static class Action extends FooterValue {
        final String text;

        public Action(String text) {
            this.text = text;
        }
    }

    public ActionFooterViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        textView = itemView.findViewById(R.id.actionTextView);
    }

    @Override
    public void onBind(Action value) {
        textView.setText(value.text);
    }
}
