/*
 * Gates app entry on a one-time consent screen for the user agreement and privacy policy.
 * isCanStartThisActivity reads a boolean flag from shared preferences, and once that flag is true
 * it starts the guide activity and skips this screen. Otherwise, when the window gains focus, a
 * pop menu anchored to the root layout offers both documents, consent or exit. Consenting writes
 * the same flag, so later launches go straight to the guide.
 */
package com.bririrel.jsx

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.zalrifen.utils.UtilsSPWriteRead
import cn.com.zalrifen.utils.activity.BaseActivity

import com.bririrel.jsx.server.ShowPopMenuSqcto

/**
 * 显示 用户协议和隐私政策
 */
class AskShowUserPrivateActivity : BaseActivity() {


    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ask_show)
    }

    /**
     * 判断 这个Act是否允许启动 true:表示允许启动,false表示跳过本activity
     */
    override fun isCanStartThisActivity(): Boolean {

        // The stored value comes back untyped and is cast to Boolean. The same preference file and
        // key are written in the consent branch below, so the two must stay in sync.
        val isShow = UtilsSPWriteRead.readInfoFromSP(myActivity,"sp_normal","SP_NORMAL_KEY_is_no_show_useragreement_2", UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN)
        if(isShow as Boolean){
            val intent = Intent(myActivity, ShowGuidActivity::class.java)
            myActivity.startActivity(intent)
        }
        // Returning the inverse means a stored true both launches the guide above and tells the
        // base class to skip this activity.
        return !isShow
    }

    override fun onMySaveInstanceState(outState: Bundle?) {}


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The menu is built only while the root layout can be found, because that layout is the
        // pop menu's anchor.
        if(findViewById<ConstraintLayout>(R.id.cl_ask_show)!=null){
            // Item order defines the positions handled below: 0 and 1 open the two documents, 2
            // consents and 3 exits.
            val itemList:MutableList<String> = arrayListOf("用户协议","隐私政策","同意并进入APP","不同意并退出APP")
            val sqcto = ShowPopMenuSqcto(myActivity,findViewById(R.id.cl_ask_show),itemList)
            sqcto.setOnPopMenuClickListener { parent, position, id ->
                when(position){
                    0->{
                        val intent = Intent(myActivity, UserAgreementActivity::class.java)
                        intent.putExtra("title", "用户协议")
                        // isPrivate selects which page UserAgreementActivity loads, and false here
                        // means the user agreement.
                        intent.putExtra("isPrivate", false)
                        myActivity.startActivity(intent)
                    }
                    1->{
                        val intent = Intent(myActivity, UserAgreementActivity::class.java)
                        intent.putExtra("title", "隐私政策")
                        intent.putExtra("isPrivate", true)
                        myActivity.startActivity(intent)
                    }
                    2->{
                        // Storing true here is what makes isCanStartThisActivity skip this screen
                        // on later launches.
                        UtilsSPWriteRead.wirteInfoToSP(myActivity,"sp_normal","SP_NORMAL_KEY_is_no_show_useragreement_2",true, UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN)
                        val intent = Intent(myActivity, ShowGuidActivity::class.java)
                        myActivity.startActivity(intent)
                    }
                    3->{
                        // Declining closes the screen without writing the flag, so the prompt
                        // appears again on the next launch.
                        finishByUI()
                    }
                }
            }
            sqcto.showPop(0)
        }
        Log.v("setOnclick",myActivity.toString())
    }

    override fun setOnclick() {

    }


    override fun childResume() {
    }


}
