// Stand-in for the IM SDK's message coding (the SDK is not served): a message as the server
// stand-in keeps it, JSON {messageUid, conversation, sender, toUsers, serverTime, content:
// {type, digest, data}}, where data holds the content's fields and type picks its class from
// CONTENT_CLASSES.
package cn.wildfirechat.message;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;

import java.util.HashMap;
import java.util.Map;

public final class MessageJson {
    private static final String TAG = "MessageJson";

    private static final Class<?>[] CONTENT_CLASSES = {
        TextMessageContent.class,
        ApplyCleanMessageContent.class,
        AgreeCleanMessageContent.class,
        ScreenNotifyMessageContent.class,
        ImageMessageContent.class,
        VideoMessageContent.class,
        SoundMessageContent.class,
        FileMessageContent.class,
        LocationMessageContent.class,
        StickerMessageContent.class,
        CardMessageContent.class,
        CompositeMessageContent.class,
        NoteMessageContent.class,
        cn.wildfirechat.message.notification.ChannelCleanMsgNotificationContent.class,
    };

    private static final Map<Integer, Class<? extends MessageContent>> contentClasses = new HashMap<>();

    public static final Gson GSON = new GsonBuilder()
        .registerTypeAdapter(Message.class, (JsonSerializer<Message>) (message, type, context) -> {
            JsonObject json = new JsonObject();
            json.addProperty("messageUid", message.messageUid);
            json.add("conversation", context.serialize(message.conversation));
            json.addProperty("sender", message.sender);
            json.add("toUsers", context.serialize(message.toUsers));
            json.addProperty("serverTime", message.serverTime);
            if (message.content != null) {
                JsonObject content = new JsonObject();
                content.addProperty("type", message.content.getMessageContentType());
                content.addProperty("digest", message.digest());
                content.add("data", context.serialize(message.content));
                json.add("content", content);
            }
            return json;
        })
        .registerTypeAdapter(Message.class, (JsonDeserializer<Message>) (json, type, context) -> {
            JsonObject object = json.getAsJsonObject();
            Message message = new Message();
            message.messageUid = object.get("messageUid").getAsLong();
            message.messageId = message.messageUid;
            message.conversation = context.deserialize(object.get("conversation"), cn.wildfirechat.model.Conversation.class);
            message.sender = object.has("sender") && !object.get("sender").isJsonNull() ? object.get("sender").getAsString() : null;
            message.toUsers = context.deserialize(object.get("toUsers"), String[].class);
            message.serverTime = object.get("serverTime").getAsLong();
            JsonElement content = object.get("content");
            if (content != null && content.isJsonObject()) {
                Class<? extends MessageContent> contentClass = contentClass(content.getAsJsonObject().get("type").getAsInt());
                if (contentClass != null) {
                    message.content = context.deserialize(content.getAsJsonObject().get("data"), contentClass);
                }
            }
            return message;
        })
        .create();

    private MessageJson() {
    }

    public static String toJson(Message message) {
        return GSON.toJson(message);
    }

    public static Message fromJson(String json) {
        return GSON.fromJson(json, Message.class);
    }

    /**
     * The content class of the type code, or null for a kind this build does not know.
     */
    @SuppressWarnings("unchecked")
    private static synchronized Class<? extends MessageContent> contentClass(int type) {
        if (contentClasses.isEmpty()) {
            for (Class<?> c : CONTENT_CLASSES) {
                try {
                    MessageContent content = (MessageContent) c.newInstance();
                    contentClasses.put(content.getMessageContentType(), (Class<? extends MessageContent>) c);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "content class " + c + " needs a no-arg constructor");
                }
            }
        }
        return contentClasses.get(type);
    }
}
