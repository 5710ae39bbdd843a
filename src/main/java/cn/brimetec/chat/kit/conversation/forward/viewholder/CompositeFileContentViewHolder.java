/*
 * Displays a file message inside the forwarded-message list. After the base class fills the sender
 * header, bind shows the file name, a readable size and an icon, both from FileUtils. onClick is
 * overridden with an empty body, so a click does nothing here.
 */
package cn.brimetec.chat.kit.conversation.forward.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.Message;

public class CompositeFileContentViewHolder extends ForwardContentViewHolder {
    ImageView fileIconImageView;
    TextView fileNameTextView;
    TextView fileSizeTextView;

    public CompositeFileContentViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        fileIconImageView = itemView.findViewById(R.id.fileIconImageView);
        fileNameTextView = itemView.findViewById(R.id.fileNameTextView);
        fileSizeTextView = itemView.findViewById(R.id.fileSizeTextView);
    }

    @Override
    public void bind(Context fragment, Message favoriteItem, int position) {
        super.bind(fragment, favoriteItem, position);
        FileMessageContent content = (FileMessageContent) favoriteItem.content;
        fileNameTextView.setText(content.getName());
        fileSizeTextView.setText(FileUtils.getReadableFileSize(content.getSize()));
        // The icon is picked from the name alone, not from the size or any downloaded copy of the
        // file.
        fileIconImageView.setImageResource(FileUtils.getFileTypeImageResId(content.getName()));
    }

    @Override
    protected void onClick() {

    }

}
