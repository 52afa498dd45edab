/*
 * Supplies a menu fragment whose items come from a bundle list and whose clicks open the user
 * agreement, privacy policy, system permission and third-party sharing screens. These overrides
 * plug into MenuFragment: one gives the adapter, one gives the item list and one handles a tapped
 * item. Each click branch builds an Intent with a "title" extra and starts it from myActivity.
 */
package com.bririrel.jsx.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bririrel.jsx.OtherPrivateDetailsActivity
import com.bririrel.jsx.SystemPrivateDetailsActivity
import com.bririrel.jsx.UserAgreementActivity
import com.bririrel.jsx.adapter.MenuAdapter
import com.bririrel.jsx.adapter.MenuAdapter_Private
import com.bririrel.jsx.domain.MenuItem_Private
import com.bririrel.jsx.enums.MenuItemType_Private

class MenuFragment_Private : MenuFragment<MenuItem_Private>() {
    override fun getMenuAdapter(): MenuAdapter<MenuItem_Private> {
        return MenuAdapter_Private(myActivity)
    }

    override fun getItemValuse(arguments: Bundle): ArrayList<MenuItem_Private> {
        // A missing "MINE_3_DOMAINS" entry gives an empty list rather than null.
        return arguments.getParcelableArrayList("MINE_3_DOMAINS") ?: ArrayList()
    }

    override fun OnItemClick(view: View?, t: MenuItem_Private?) {
        // A null item, or a type with no branch, falls to the empty else, so the tap does nothing.
        when (t?.menuItemType_private) {
            MenuItemType_Private.USER_AGREEMENT -> run {
                var intent = Intent(myActivity, UserAgreementActivity::class.java)
                var tit = "用户协议"
                intent.putExtra("title",tit)
                // Both agreement branches open the same activity; the isPrivate flag (false here,
                // true for the privacy policy) and the title are all that tell them apart.
                intent.putExtra("isPrivate",false)
                myActivity.startActivity(intent)
            }
            MenuItemType_Private.PRIVACY_POLICY -> run {
                var intent = Intent(myActivity, UserAgreementActivity::class.java)
                var tit = "隐私政策"
                intent.putExtra("title",tit)
                intent.putExtra("isPrivate",true)
                myActivity.startActivity(intent)
            }
            MenuItemType_Private.SYSTEM_PRIVATE -> run {
                var intent = Intent(myActivity, SystemPrivateDetailsActivity::class.java)
                var tit = "系统权限详情"
                intent.putExtra("title",tit)
                myActivity.startActivity(intent)
            }
            MenuItemType_Private.OTHER_PRIVATE -> run {
                var intent = Intent(myActivity, OtherPrivateDetailsActivity::class.java)
                var tit = "第三方信息共享详情"
                intent.putExtra("title",tit)
                myActivity.startActivity(intent)
            }
            else -> {
            }
        }
    }
}
