/*
 * Shows either the user agreement or the privacy policy in a web view, chosen by the isPrivate
 * intent extra, along with underlined links to the permission, third-party and minors' protection
 * detail screens. initView asks for the internet permission. The page and links are set up only in
 * hadPermission, which runs either right away when requestPerssions returns true or later from the
 * permission result callback. Page load progress goes to parentHandler as messages 0 and 1, and a
 * denial sends message 13 and closes the screen.
 */
package com.bririrel.jsx

import android.Manifest
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.TextView

import androidx.annotation.MainThread

import cn.com.zalrifen.utils.EMessage
import cn.com.zalrifen.utils.activity.BaseActivity

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import cn.com.zalrifen.utils.services.PermissionUtil

class UserAgreementActivity : BaseActivity() {

    /**
     * Read once from the intent in initView. It defaults to false, so a missing extra shows the
     * user agreement.
     */
    private var isPrivate = false
    private val textUserName = "测试账号: 10000000000      \n测试密码: YOUR_TEST_PASSWORD"
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_useragreement)
        // This must be read before hadPermission, which picks the page URL from it.
        isPrivate = intent.getBooleanExtra("isPrivate", false)

        // Request code 1 comes back in onRequestPermissionsResult. A true return runs setup
        // immediately; otherwise setup waits for that callback.
        if(PermissionUtil.requestPerssions(myActivity,1, Manifest.permission.INTERNET)){
            hadPermission()
        }

    }

    @MainThread
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtil.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            object : PermissionUtil.OnRequestPermissionsResultCallbacks {
                override fun onPermissionsGranted(
                    requestCode: Int,
                    perms: MutableList<String>,
                    isAllGranted: Boolean
                ) {
                    // Setup runs only when every requested permission was granted, so a partial
                    // grant leaves the page unloaded.
                    if(isAllGranted){
                        hadPermission()
                    }
                }
                override fun onPermissionsDenied(
                    requestCode: Int,
                    perms: MutableList<String>,
                    isAllDenied: Boolean
                ) {
                    // Reports the denial to parentHandler with code 13, then closes the screen.
                    EMessage.obtain(parentHandler, 13)
                    finishByUI()
                }

            })
    }

    private fun hadPermission(){
        //设置WebView属性
        val settings = findViewById<WebView>(R.id.vw_useragreenment).settings
        // Single-column layout and DOM storage are set before loadUrl so that they apply to the
        // page being loaded.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        settings.domStorageEnabled = true
        findViewById<WebView>(R.id.vw_useragreenment).webChromeClient = object : WebChromeClient(){

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Only the start (0) and the completion (100) of a load are forwarded;
                // intermediate progress values are ignored.
                when(newProgress){
                    0->{
                        EMessage.obtain(parentHandler, 0)
                    }
                    100->{
                        EMessage.obtain(parentHandler, 1)
                    }
                }
            }
        }
        // isPrivate true loads the privacy policy page, and false loads the user agreement page.
        findViewById<WebView>(R.id.vw_useragreenment).loadUrl(if(isPrivate){"http://app.example/PA.htm"}else{"http://app.example/UA.htm"})
        findViewById<TextView>(R.id.tv_useragreenment).text = textUserName
        val tv_person_info = findViewById<TextView>(R.id.tv_person_info)
        // Each link opens its target activity and passes the given title as the "title" extra.
        initTextViewStyle(tv_person_info, SystemPrivateDetailsActivity::class.java, "系统权限收集详情")
        val tv_other_info = findViewById<TextView>(R.id.tv_other_info)
        initTextViewStyle(tv_other_info, OtherPrivateDetailsActivity::class.java, "第三方信息共享清单")
        val tv_nonage_info = findViewById<TextView>(R.id.tv_nonage_info)
        initTextViewStyle(tv_nonage_info, FileViewActivity::class.java, "未成年人信息保护政策")

    }

    private fun initTextViewStyle(textview:TextView,gotoActivity: Class<*>,title:String){
        val pantv = textview.paint
        // Assigning flags replaces all paint flags with underline alone, so anti-aliasing is
        // switched back on right after.
        pantv.flags = Paint.UNDERLINE_TEXT_FLAG
        pantv.isAntiAlias = true
        textview.setOnClickListener {
            val intent = Intent(myActivity, gotoActivity)
            intent.putExtra("title",title)
            startActivity(intent)
        }
    }

    override fun onMySaveInstanceState(outState: Bundle?) {}


    override fun findID() {
    }

    override fun setOnclick() {
    }



    override fun childResume() {
    }


}
