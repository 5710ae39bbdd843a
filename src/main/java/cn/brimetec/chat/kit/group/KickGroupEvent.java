/*
 * Empty class with no state; only its type carries meaning.
 */
package cn.brimetec.chat.kit.group;

public class KickGroupEvent {
}
