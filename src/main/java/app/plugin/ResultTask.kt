/*
 * Wraps a deferred computation as a no-argument function, so a caller can keep it and run it
 * later. kind picks the work and how first, second and third are cast. Kind 0 decrypts with
 * MainActivity's app key and yields a map shaped like open's answers. Other kinds compute a mode
 * from first and call a on second.
 */
package app.plugin

import A.r_2

import Q.K0_2
import Q.L0_2

import android.util.Base64
import android.util.Log

import encrypted.yoyu.finance.MainActivity

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import v.B_2
import v.K_2

/**
 * The three values are untyped. A cast that does not fit kind throws ClassCastException only when
 * invoke runs.
 */
class ResultTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val activity = first as MainActivity
            val iv = second as ByteArray
            val cipherText = third as ByteArray
            // The key is created on demand as in open. A wrong key or altered ciphertext makes
            // doFinal throw AEADBadTagException rather than return a map, so whoever invokes this
            // must handle it.
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            var key = MainActivity.getAppKey()
            if (key == null) {
                activity.createAppKey(true)
                key = MainActivity.getAppKey()
            }
            cipher.init(Cipher.DECRYPT_MODE, key as SecretKey, GCMParameterSpec(128, iv))
            val plain = cipher.doFinal(cipherText)
            mapOf(
                "status" to "ok",
                "bytes" to Base64.encodeToString(plain, Base64.NO_WRAP),
                "attempts" to 0
            )
        }
        else -> {
            val source = first as K_2
            val factory = second as r_2
            val target = third as B_2
            // config is taken only when source.e.value.c() is true. Without it, mode is 0 and a
            // null config is passed to a.
            val config: L0_2? = if (source.e.value.c()) source.f.value else null
            var mode: Int
            if (config != null) {
                mode = config.h
                if (mode == 1) {
                    mode = 1
                } else if (mode != 0) {
                    if (mode == 0 || mode == 1) {
                        Log.e("CXCP", "Custom operating mode $mode conflicts with standard modes")
                        throw IllegalArgumentException("kotlin.Unit")
                    }
                } else {
                    mode = 0
                }
            } else {
                mode = 0
            }
            factory.a(mode, config, false, target, null, source.c.value, source.d.value)
        }
    }
}
