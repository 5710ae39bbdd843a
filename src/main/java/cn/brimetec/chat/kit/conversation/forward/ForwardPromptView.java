/*
 * Inflates forward_prompt_view into itself and keeps its five child views. A caller uses one of
 * the two bind overloads: the text one fills the content text, and the bitmap one hides that text
 * and shows the thumbnail. getEditText returns the typed note.
 */
package cn.brimetec.chat.kit.conversation.forward;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;

import com.bumptech.glide.Glide;

/**
 * The body of the forward confirmation: the target's name and portrait, what is forwarded (a text
 * or a thumbnail) and a note to send with it.
 */
public class ForwardPromptView extends LinearLayout {
    private final ImageView portraitImageView;
    private final TextView nameTextView;
    private final TextView contentTextView;
    private final ImageView contentImageView;
    private final EditText editText;

    public ForwardPromptView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's children are added straight into this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.forward_prompt_view, this, true);
        portraitImageView = findViewById(R.id.portraitImageView);
        nameTextView = findViewById(R.id.nameTextView);
        contentTextView = findViewById(R.id.contentTextView);
        contentImageView = findViewById(R.id.contentImageView);
        editText = findViewById(R.id.editText);
    }

    public void bind(String targetName, String targetPortrait, String content) {
        bindTarget(targetName, targetPortrait);
        // Visibility is not reset here, so after the bitmap overload on the same view the text
        // stays hidden.
        contentTextView.setText(content);
    }

    public void bind(String targetName, String targetPortrait, Bitmap thumbnail) {
        bindTarget(targetName, targetPortrait);
        // Nothing in this class undoes this swap.
        contentTextView.setVisibility(View.GONE);
        contentImageView.setVisibility(View.VISIBLE);
        contentImageView.setImageBitmap(thumbnail);
    }

    private void bindTarget(String targetName, String targetPortrait) {
        nameTextView.setText(targetName);
        // Bound to this view; a null or failing portrait shows the default avatar.
        Glide.with(this).load(targetPortrait).placeholder(R.mipmap.avatar_def).into(portraitImageView);
    }

    /**
     * The note, trimmed; empty for none.
     */
    public String getEditText() {
        // A note of only whitespace comes back as "".
        return editText.getText().toString().trim();
    }
}
