/*
 * Two static maps are filled in the static initializer: content type number to holder class, and
 * holder class to content layout. create() looks up the holder for a content type and falls back
 * to UnknownMessageContentViewHolder. It inflates either a bare notice layout or the send/receive
 * container with the content layout inside, then builds the holder by reflection.
 * showContextMenu() gathers the holder's annotated public methods, sorts them by priority, titles
 * them through the holder and invokes the one picked.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.annotation.MessageContextMenuItem;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;

/**
 * The message rows: each view holder class with the content layout it shows, found for a message
 * by the content kind of its @MessageContentType. A normal row's content sits in the send or
 * receive container; a notice row is its layout alone.
 */
public class MessageViewHolderManager {
    private static final String TAG = "MessageViewHolderManager";
    /**
     * Keyed by the number getMessageContentType() returns; registering a second holder for the
     * same type replaces the first.
     */
    private static final Map<Integer, Class<? extends MessageContentViewHolder>> holders = new HashMap<>();
    /**
     * Keyed by holder class, so one layout can serve several holders, as the notice rows and the
     * note and card rows do here.
     */
    private static final Map<Class<?>, Integer> layouts = new HashMap<>();

    static {
        // The unknown row is put only into layouts, not registered. It carries no
        // @MessageContentType, and create reaches it through the null fallback instead.
        layouts.put(UnknownMessageContentViewHolder.class, R.layout.conversation_item_notification);
        register(TextMessageContentViewHolder.class, R.layout.conversation_item_text);
        register(CompositeMessageContentViewHolder.class, R.layout.composite_item_composite);
        register(SendApplyCleanMessageContentViewHolder.class, R.layout.conversation_item_notification);
        register(AgreeCleanMessageContentViewHolder.class, R.layout.conversation_item_notification);
        register(ScreenNotifyMessageContentViewHolder.class, R.layout.conversation_item_notification);
        register(ImageMessageContentViewHolder.class, R.layout.conversation_item_image);
        register(VideoMessageContentViewHolder.class, R.layout.conversation_item_video);
        register(StickerMessageContentViewHolder.class, R.layout.conversation_item_sticker);
        register(NoteMessageContentViewHolder.class, R.layout.conversation_item_note);
        register(UserCardMessageContentViewHolder.class, R.layout.conversation_item_note);
    }

    public static void register(Class<? extends MessageContentViewHolder> holder, int layout) {
        try {
            // The annotated content class is instantiated with its no-arg constructor only to read
            // its type number. A holder without the annotation fails here with a
            // NullPointerException rather than the IllegalArgumentException below.
            holders.put(holder.getAnnotation(MessageContentType.class).value().newInstance().getMessageContentType(), holder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(holder + ": its @MessageContentType needs a no-arg constructor", e);
        }
        // The layout is stored after the type lookup, so a registration that throws leaves no
        // layout entry.
        layouts.put(holder, layout);
    }

    public static MessageContentViewHolder create(ConversationFragment fragment, RecyclerView.Adapter adapter, ViewGroup parent,
                                                  int contentType, boolean send) {
        // An unregistered content type yields null and gets the unknown row, so an unfamiliar
        // message shows a notice instead of failing.
        Class<? extends MessageContentViewHolder> holder = holders.get(contentType);
        if (holder == null) {
            holder = UnknownMessageContentViewHolder.class;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        // Subclasses of the notice base are inflated alone with no send/receive side; every other
        // row is wrapped in the container for the message's direction.
        if (NotificationMessageContentViewHolder.class.isAssignableFrom(holder)) {
            itemView = inflater.inflate(layouts.get(holder), parent, false);
        } else {
            itemView = inflater.inflate(send ? R.layout.conversation_item_message_container_send
                : R.layout.conversation_item_message_container_receive, parent, false);
            // attachToRoot true places the content layout inside the container's
            // contentFrameLayout; the container stays the item view.
            inflater.inflate(layouts.get(holder), itemView.findViewById(R.id.contentFrameLayout), true);
        }
        try {
            // getConstructor finds only public constructors, so every holder needs a public one
            // with exactly these three parameter types.
            return holder.getConstructor(ConversationFragment.class, RecyclerView.Adapter.class, View.class)
                .newInstance(fragment, adapter, itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(holder + " can't be made", e);
        }
    }

    /**
     * The row's context menu, if its class enables one: the @MessageContextMenuItem methods the
     * row does not filter out for the message, by priority; picking one calls it.
     */
    public static boolean showContextMenu(MessageContentViewHolder holder, UiMessage message) {
        // A class without @EnableContextMenu gets no menu, even though it inherits menu methods;
        // false tells the caller nothing was shown.
        if (!holder.getClass().isAnnotationPresent(EnableContextMenu.class)) {
            return false;
        }
        List<Method> items = new ArrayList<>();
        // getMethods includes inherited public methods, so NormalMessageContentViewHolder's
        // forward and multiCheck appear in every enabled subclass's menu.
        for (Method method : holder.getClass().getMethods()) {
            MessageContextMenuItem item = method.getAnnotation(MessageContextMenuItem.class);
            if (item != null && !holder.contextMenuItemFilter(message, item.tag())) {
                items.add(method);
            }
        }
        if (items.isEmpty()) {
            return false;
        }
        // Higher priority comes first; for example, forward (9) is listed above multiCheck (1).
        // Equal priorities keep the order getMethods gave, which is not fixed.
        items.sort((a, b) -> b.getAnnotation(MessageContextMenuItem.class).priority()
            - a.getAnnotation(MessageContextMenuItem.class).priority());
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = holder.contextMenuTitle(holder.itemView.getContext(), items.get(i).getAnnotation(MessageContextMenuItem.class).tag());
        }
        new AlertDialog.Builder(holder.itemView.getContext())
            .setItems(titles, (dialog, which) -> {
                try {
                    // Menu methods are called with (View, UiMessage); a method whose parameters
                    // differ fails here and is only logged.
                    items.get(which).invoke(holder, holder.itemView, message);
                } catch (ReflectiveOperationException e) {
                    android.util.Log.e(TAG, "context menu " + titles[which], e);
                }
            })
            .show();
        return true;
    }
}
