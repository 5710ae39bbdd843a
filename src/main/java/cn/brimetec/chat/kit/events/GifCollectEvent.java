package cn.brimetec.chat.kit.events;

/**
 * Posted on the EventBus when a sticker was added to "my stickers".
 */
public class GifCollectEvent {
}
