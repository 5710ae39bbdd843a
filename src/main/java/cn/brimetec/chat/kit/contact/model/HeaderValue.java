package cn.brimetec.chat.kit.contact.model;

/**
 * What a header row of a user list shows (e.g. a count).
 */
public class HeaderValue {
}
