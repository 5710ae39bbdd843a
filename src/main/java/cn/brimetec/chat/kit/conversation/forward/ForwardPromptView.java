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
 * The body of the "send to" dialog: the receiver, what is sent (text or picture) and a message the
 * user may add.
 */
public class ForwardPromptView extends LinearLayout {
    private final ImageView portraitImageView;
    private final TextView nameTextView;
    private final TextView contentTextView;
    private final ImageView contentImageView;
    private final EditText editText;

    public ForwardPromptView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.forward_prompt_view, this, true);
        portraitImageView = findViewById(R.id.portraitImageView);
        nameTextView = findViewById(R.id.nameTextView);
        contentTextView = findViewById(R.id.contentTextView);
        contentImageView = findViewById(R.id.contentImageView);
        editText = findViewById(R.id.editText);
    }

    public void bind(String targetName, String targetPortrait, String content) {
        bindTarget(targetName, targetPortrait);
        contentTextView.setText(content);
    }

    public void bind(String targetName, String targetPortrait, Bitmap picture) {
        bindTarget(targetName, targetPortrait);
        contentTextView.setVisibility(View.GONE);
        contentImageView.setVisibility(View.VISIBLE);
        contentImageView.setImageBitmap(picture);
    }

    public String getEditText() {
        return editText.getText().toString().trim();
    }

    private void bindTarget(String targetName, String targetPortrait) {
        nameTextView.setText(targetName);
        Glide.with(getContext()).load(targetPortrait).placeholder(R.mipmap.avatar_def).into(portraitImageView);
    }
}
