/*
 * Lists the third-party services that receive user information, using the shared title-plus-list
 * screen. The adapter is built from a fixed list of five entries. Each entry is made from a
 * service name, a list of collected information, a list of use cases and a purpose sentence. The
 * title is a long explanatory paragraph shown above the list.
 */
package com.bririrel.jsx

import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView

import com.bririrel.jsx.adapter.OtherPrivateAdapter
import com.bririrel.jsx.domain.OtherPrivateDomain

class OtherPrivateDetailsActivity:ItemTitleListActivity() {


    @MainThread
    override fun initAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        val data = arrayListOf<OtherPrivateDomain>()
        val wcinfo = OtherPrivateDomain("微信",
            arrayListOf("设备信息"), arrayListOf("微信登录"),
            "满足用户使用微信登录的应用场景")
        val zfbinfo = OtherPrivateDomain("支付宝",
            arrayListOf("设备信息"), arrayListOf("支付宝支付"),
            "满足用户使用支付宝支付的应用场景")
        val buglyinfo = OtherPrivateDomain("Bugly",
            arrayListOf("设备信息"), arrayListOf("应用意外崩溃"),
            "满足Bugly在应用意外崩溃收集设备信息")
        val ttsinfo = OtherPrivateDomain("百度TTS",
            arrayListOf("设备信息"), arrayListOf("语音播报"),
            "满足用户使用语音播报的应用场景")
        val gtipinfo = OtherPrivateDomain("个推",
            arrayListOf("设备信息","粗略的位置"), arrayListOf("推送相关场景"),
            "满足用户能接受系统发出的推送消息的应用场景")
        // The insertion order here is the display order in the vertical list.
        data.add(wcinfo)
        data.add(zfbinfo)
        data.add(buglyinfo)
        data.add(ttsinfo)
        data.add(gtipinfo)
        return  OtherPrivateAdapter(data)
    }


    @MainThread
    override fun initTitle(): String {
        // The result is built by concatenating literal pieces and is set directly on the title
        // text view by the base class.
        return "当你使用第三方提供的服务时，我们会在获得或确保第三方获得你的授权同意后，以及其他符合法律法规规定的情形下共享对应信息。你可以通过本清单中列举的相关信息了解第三方会如何处理你的个人信息。我们也会对第三方获取个人信息的行为进行严格约束，以保护你的个人信息安全。\n" +
                "为保障应用稳定运行或实现相关功能，我们还可能会接入由第三方提供的软件开发包（SDK）实现前述目的。我们对接入的相关第三方SDK同时在以下清单中列明。你可以通过目录中提供的链接或者路径查看第三方的数据使用和保护规则。请注意，第三方SDK可能由于版本升级、策略调整等原因导致其个人信息处理类型发生变化，请以其公示的官\n" + "方说明为准。"
    }
}
