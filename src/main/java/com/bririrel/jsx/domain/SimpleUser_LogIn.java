/*
 * Remembered login account holding the user name, display name and password; toString supplies the
 * label for the account history list.
 */
package com.bririrel.jsx.domain;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 登录过的账号(历史账号)
 */
public class SimpleUser_LogIn implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userName;// 登录用户名
    private String displayName;// 显示名称
    private String password;// 密码

    public SimpleUser_LogIn(String userName, String displayName, String password) {
        this.userName = userName;
        this.displayName = displayName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * 历史账号列表中显示的文字
     */
    @Override
    public String toString() {
        // Example: displayName "A" and userName "u1" gives "A(u1)", while a null, empty or
        // identical display name falls back to the bare user name.
        if (TextUtils.isEmpty(displayName) || displayName.equals(userName)) {
            return userName;
        }
        return displayName + "(" + userName + ")";
    }
}
