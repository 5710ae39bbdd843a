/*
 * Renders a note message bubble in a conversation list. The constructor looks up the child views
 * once, and each call to onBind reuses them. On bind, the holder casts the message content to a
 * note and shows its title and description. It loads the note's cover image into the portrait view
 * through Glide, and it sets a click handler on the album row that opens the album screen for the
 * note's type. The last bound note is kept in a field, and that click handler reads it.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.album.LookAlbumActivity;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.NoteMessageContent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

@EnableContextMenu
@MessageContentType(NoteMessageContent.class)
public class NoteMessageContentViewHolder extends NormalMessageContentViewHolder {
    ImageView portraitImageView;
    TextView nameTextView;
    TextView userIdTextView;

    /**
     * Replaced on every bind; the album click handler reads this field when tapped, so it uses
     * whichever note the holder shows at that moment.
     */
    NoteMessageContent userCardMessageContent;

    TextView tvCardType;
    LinearLayout llAlbum;

    public NoteMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        // Must run before any onBind call, because onBind dereferences the view fields filled
        // here.
        bindViews(itemView);
        bindEvents(itemView);
    }


    private void bindViews(View itemView) {
        portraitImageView = itemView.findViewById(R.id.userCardPortraitImageView);
        nameTextView = itemView.findViewById(R.id.userCardNameTextView);
        userIdTextView = itemView.findViewById(R.id.userIdTextView);
        tvCardType = (TextView) itemView.findViewById(R.id.tv_card_type);
        llAlbum = (LinearLayout) itemView.findViewById(R.id.ll_album);
    }
    @Override
    protected void onBind(UiMessage message) {
        // The cast relies on this holder being bound only to note content, as the
        // MessageContentType annotation declares; any other content type throws ClassCastException
        // here.
        userCardMessageContent = (NoteMessageContent) message.message.content;
        nameTextView.setText(userCardMessageContent.getTitle());
        userIdTextView.setText(userCardMessageContent.getDesc());
        // The load is tied to the fragment's lifecycle, and the placeholder shows until the cover
        // arrives. The image is center-cropped first, then its corners are rounded with a 10-pixel
        // radius.
        Glide.with(fragment)
                .load(userCardMessageContent.getCover())
                .transforms(new CenterCrop(), new RoundedCorners(10))
                .placeholder(R.mipmap.avatar_def)
                .into(portraitImageView);

        // The handler is reset on each bind, so a recycled holder opens the album for its current
        // note. The type becomes a string by concatenation, so type 3 is passed as "3".
        llAlbum.setOnClickListener(v->{
            LookAlbumActivity.launch(fragment.getContext(),null, null,""+userCardMessageContent.getType(),"1");
        });
    }

    private void bindEvents(View itemView) {
    }

    void onUserCardClick() {
    }
}
