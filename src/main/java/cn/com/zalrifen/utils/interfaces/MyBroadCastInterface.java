/*
 * Empty marker interface, extended by listener interfaces such as
 * OnPasswordOrUserNameErrorListener.
 */
package cn.com.zalrifen.utils.interfaces;

public interface MyBroadCastInterface {

}
