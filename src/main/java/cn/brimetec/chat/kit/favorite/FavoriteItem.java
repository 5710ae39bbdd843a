package cn.brimetec.chat.kit.favorite;

import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.Message;

/**
 * One of the user's favorites: a saved message.
 */
public class FavoriteItem {
    private final Message message;

    public FavoriteItem(Message message) {
        this.message = message;
    }

    /**
     * The server URL of a saved picture, video or file; null for other favorites.
     */
    public String getUrl() {
        return message.content instanceof MediaMessageContent ? ((MediaMessageContent) message.content).remoteUrl : null;
    }

    public Message toMessage() {
        return message;
    }
}
