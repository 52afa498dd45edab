package cn.com.zalrifen.utils.services

/**
 * Receives one camera frame as raw YUV bytes together with its width and height.
 */
interface OnGetYUVFromCameraCallBack {
    /**
     * 获取摄像头的YUV数据
     * @param width: camera width
     * @param height：camera height
     * @param yuv：yuv data
     */
    fun getYUVBack(width:Int, height:Int, yuv:ByteArray)
}
