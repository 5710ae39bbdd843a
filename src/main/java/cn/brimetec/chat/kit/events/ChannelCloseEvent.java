package cn.brimetec.chat.kit.events;

/**
 * Posted on EventBus when the signed-in user has dissolved a channel.
 */
public class ChannelCloseEvent {
}
