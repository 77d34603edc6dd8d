/*
 * Runs an authorised cipher on payload. Kind 12 seals a Base64 plaintext into the packed
 * {"iv","cipher"} JSON that open reads; kind 14 opens raw ciphertext bytes. Exceptions reach the
 * caller, which maps them to a status.
 */
package app.media.shared

import android.util.Base64

import javax.crypto.Cipher

import org.json.JSONObject

class CipherAction(val kind: Int, val payload: Any?) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        val cipher = obj as Cipher
        if (kind == 12) {
            val iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
            val sealed = cipher.doFinal(Base64.decode(payload as String, Base64.NO_WRAP))
            val packed = JSONObject().put("iv", iv).put("cipher", Base64.encodeToString(sealed, Base64.NO_WRAP))
            return mapOf("status" to "ok", "packed" to packed.toString(), "attempts" to 0)
        }
        val plain = cipher.doFinal(payload as ByteArray)
        return mapOf("status" to "ok", "bytes" to Base64.encodeToString(plain, Base64.NO_WRAP), "attempts" to 0)
    }
}
