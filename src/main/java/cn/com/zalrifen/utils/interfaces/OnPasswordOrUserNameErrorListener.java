package cn.com.zalrifen.utils.interfaces;

/**
 * 用户名密码错误
 */

public interface OnPasswordOrUserNameErrorListener extends MyBroadCastInterface {

    /**
     * 如果接受到  用户名或者密码错误的回调
     */
    void userNameOrPasswordError();

}
