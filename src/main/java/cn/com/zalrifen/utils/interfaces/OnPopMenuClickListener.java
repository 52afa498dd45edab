/*
 * Callback for a popup menu choice, given its item, position and an event code.
 */
package cn.com.zalrifen.utils.interfaces;

/**
 * pop
 */
public interface OnPopMenuClickListener<T> {

    void onclickPosition(T t, int pos, int evnet);
}
