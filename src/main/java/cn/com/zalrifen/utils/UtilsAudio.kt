/*
 * Gives the loudness of a PCM sample buffer as ten times log10 of the mean squared sample.
 */
package cn.com.zalrifen.utils

class UtilsAudio {

    companion object {
        fun getAudioDB(shortArray: ShortArray): Double {
            var sum = 0.0
            for (i in shortArray.indices) {
                sum += (shortArray[i] * shortArray[i]).toDouble()
            }
            // An empty buffer gives NaN; an all-zero buffer gives negative infinity.
            return 10 * Math.log10(sum / shortArray.size)
        }

        fun getAudioDB(byteArray: ByteArray): Double {
            val buff = UtilsByteToHex.bytes2Shorts(byteArray)
            return getAudioDB(buff)
        }
    }
}
