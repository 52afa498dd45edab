/*
 * Callback that receives a message string to show.
 */
package com.bririrel.jsxappupdate.interfaces

interface OnGetMsgShowCallBack{
    fun getMsgShow(msg:String)
}
