package cn.brimetec.chat.kit.contact.model;

/**
 * What a footer row of a user list shows.
 */
public class FooterValue {
}
