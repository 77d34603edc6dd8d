/*
 * Wraps a deferred computation as a no-argument function, so a caller can keep it and run it
 * later. kind picks the work and how first, second and third are cast. Kind 0 decrypts with
 * MainActivity's app key and yields a map shaped like open's answers. Other kinds compute a mode
 * from first and call create on second.
 */
package app.plugin

import android.util.Base64
import android.util.Log

import camerainternal.GraphConfigFactory
import camerainternal.GraphContext
import camerainternal.SessionConfig
import camerainternal.SessionConfigAdapter

import encrypted.yoyu.finance.MainActivity

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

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
            val source = first as SessionConfigAdapter
            val factory = second as GraphConfigFactory
            val target = third as GraphContext
            // config is taken only when the validating builder is valid. Without it, mode is 0 and a
            // null config is passed to create.
            val config: SessionConfig? = if (source.validatingBuilder.value.isValid()) source.sessionConfig.value else null
            var mode: Int
            if (config != null) {
                mode = config.sessionType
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
            factory.create(mode, config, false, target, null, source.first.value, source.second.value)
        }
    }
}
