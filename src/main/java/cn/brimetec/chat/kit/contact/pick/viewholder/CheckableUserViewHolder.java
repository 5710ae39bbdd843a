/*
 * Draws a user row in a pick list with a checkbox image. The inherited UserViewHolder bind fills
 * in the row first, and then the checkbox is made visible and given an image based on the item's
 * checkable and checked flags.
 */
package cn.brimetec.chat.kit.contact.pick.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.pick.CheckableUserListAdapter;
import cn.brimetec.chat.kit.contact.viewholder.UserViewHolder;

public class CheckableUserViewHolder extends UserViewHolder {
    ImageView checkBox;

    public CheckableUserViewHolder(Fragment fragment, CheckableUserListAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        checkBox = itemView.findViewById(R.id.checkbox);
    }

    @Override
    public void onBind(UIUserInfo contactInfo) {
        super.onBind(contactInfo);
        checkBox.setVisibility(View.VISIBLE);
        // A row that cannot be toggled always shows the disabled checked image, whatever its
        // checked flag says.
        if (!contactInfo.isCheckable()) {
            checkBox.setImageResource(R.mipmap.checkbox_checked_disable);
        } else {
            setChecked(contactInfo.isChecked());
        }
    }

    /**
     * The adapter can also call this to change the icon without a full rebind.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            checkBox.setImageResource(R.mipmap.checkbox_checked);
        } else {
            checkBox.setImageResource(R.mipmap.checkbox_normal_black);
        }
    }
}
