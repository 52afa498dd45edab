/*
 * Lists the system permissions the app relies on (microphone, camera and external storage) on the
 * shared title-plus-list screen. Each entry gives a purpose sentence and the features that need
 * it, under a one-line title.
 */
package com.bririrel.jsx

import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView

import com.bririrel.jsx.adapter.SystemPrivateAdapter
import com.bririrel.jsx.domain.SystemPrivateDomain

class SystemPrivateDetailsActivity:ItemTitleListActivity() {


    @MainThread
    override fun initAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        val data = arrayListOf<SystemPrivateDomain>()
        val microphone = SystemPrivateDomain("麦克风","使用麦克风录音已提供视屏录制的音频信息", arrayListOf("本地拍摄","声音混合"))
        val ca = SystemPrivateDomain("相机","访问摄像头已提供拍摄视频功能", arrayListOf("本地拍摄"))
        val storage = SystemPrivateDomain("外部存储","访问手机存储已提供缓存数据,和写入视频图片数据功能", arrayListOf("本地拍摄"))
        // The three entries are shown in the order they are added.
        data.add(microphone)
        data.add(ca)
        data.add(storage)
        return SystemPrivateAdapter(data)
    }



    override fun initTitle(): String {
        return "我们需要系统授予相应的权限才能使用系统的某些功能"
    }
}
