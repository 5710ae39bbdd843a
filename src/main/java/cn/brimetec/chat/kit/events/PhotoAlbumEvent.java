package cn.brimetec.chat.kit.events;

/**
 * Posted on the EventBus when a note was created or changed; the note screens reload.
 */
public class PhotoAlbumEvent {
}
