/*
 * Callback invoked once a permission has been obtained.
 */
package com.bririrel.jsxappupdate.interfaces

interface OnGetPermissionCallBack{
    /**
     * 获取到了权限
     */
    fun getPermissionBack()
}
