/*
 * Uses each message's content type number as the RecyclerView view type. onCreateViewHolder builds
 * the shared composite_item_container, inflates that kind's layout into its contentFrameLayout,
 * and returns the matching holder. onBindViewHolder gives the holder the message and position and
 * sends row taps to its onClick. The message list is held as passed and read on each bind and
 * count.
 */
package cn.brimetec.chat.kit.conversation.forward.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.MessageContentType;

import java.util.List;

/**
 * The messages of a merged forward, each in the row of its content kind; a tap goes to the row.
 */
public class CompositeContentAdapter extends RecyclerView.Adapter<ForwardContentViewHolder> {
    private final Context context;
    /**
     * Held by reference; changing it without notifying the adapter puts rows out of step.
     */
    private final List<Message> messages;

    public CompositeContentAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);
        // Null content gives view type 0.
        return message.content != null ? message.content.getMessageContentType() : 0;
    }

    @NonNull
    @Override
    public ForwardContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.composite_item_container, parent, false);
        // Each kind's layout goes inside this frame, and every holder is built on the outer
        // container view.
        ViewGroup content = itemView.findViewById(R.id.contentFrameLayout);
        switch (viewType) {
            case MessageContentType.MESSAGE_CONTENT_TYPE_TEXT:
                inflater.inflate(R.layout.composite_item_text, content, true);
                return new CompositeTextContentViewHolder(itemView);
            case MessageContentType.MESSAGE_CONTENT_TYPE_IMAGE:
                inflater.inflate(R.layout.composite_item_image, content, true);
                return new CompositeImageContentViewHolder(itemView);
            // Videos reuse the image layout; only this holder also receives the context.
            case MessageContentType.MESSAGE_CONTENT_TYPE_VIDEO:
                inflater.inflate(R.layout.composite_item_image, content, true);
                return new CompositeVideoContentViewHolder(itemView, context);
            case MessageContentType.MESSAGE_CONTENT_TYPE_LOCATION:
                inflater.inflate(R.layout.composite_item_location, content, true);
                return new CompositeLocationContentViewHolder(itemView);
            case MessageContentType.MESSAGE_CONTENT_TYPE_FILE:
                inflater.inflate(R.layout.composite_item_file, content, true);
                return new CompositeFileContentViewHolder(itemView);
            case MessageContentType.MESSAGE_CONTENT_TYPE_SOUND:
                inflater.inflate(R.layout.composite_item_audio, content, true);
                return new CompositeAudioContentViewHolder(itemView);
            // A merged forward nested inside one gets its own row kind.
            case MessageContentType.MESSAGE_CONTENT_TYPE_COMPOSITE:
                inflater.inflate(R.layout.composite_item_composite, content, true);
                return new CoCompositeContentViewHolder(itemView);
            // Any other type number falls back to the unknown row.
            default:
                inflater.inflate(R.layout.composite_item_unknown, content, true);
                return new CompositeUnknownContentViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ForwardContentViewHolder holder, int position) {
        holder.bind(context, messages.get(position), position);
        // Set on every bind; the lambda calls the holder, which has the message last bound to it.
        holder.itemView.setOnClickListener(v -> holder.onClick());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
