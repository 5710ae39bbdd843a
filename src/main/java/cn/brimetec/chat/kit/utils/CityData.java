/*
 * Declares an empty class with no fields or methods.
 */
package cn.brimetec.chat.kit.utils;

public class CityData {
}
