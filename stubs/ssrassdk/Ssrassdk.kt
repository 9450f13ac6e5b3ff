// Stand-in for the ssrassdk library, which is not served: cbcEncrypt is real AES in CBC mode with a key
// and IV this stand-in holds, written as hex so that it can follow a URL.
package ssrassdk

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Ssrassdk {
    private val key = SecretKeySpec("zlvpn-stand-in-k".toByteArray(), "AES")
    private val iv = IvParameterSpec("zlvpn-stand-in-i".toByteArray())

    @JvmStatic
    fun cbcEncrypt(data: ByteArray?): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, iv)
        return cipher.doFinal(data ?: ByteArray(0)).joinToString("") { "%02x".format(it) }
    }
}
