/*
 * An empty model type with no fields or methods.
 */
package cn.brimetec.chat.kit.third.location.data;

public class LocationSelectorResultModel {
}
