/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.zalrifen.utils;

public class Utils_MyRadioButton {
}
