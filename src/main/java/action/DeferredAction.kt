/*
 * Kind 6 (the one kind in use): seals second, the Base64 plaintext, after a device-credential
 * prompt.
 */
package action

import app.media.shared.CipherAction

import encrypted.yoyu.finance.MainActivity

import javax.crypto.Cipher
import javax.crypto.SecretKey

class DeferredAction(kind: Int, val first: Any?, val second: Any?) : () -> Any? {
    override fun invoke(): Any? {
        val activity = first as MainActivity
        // The key is created on demand as in seal; the cipher picks a fresh IV.
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        var key = MainActivity.getAppKey()
        if (key == null) {
            activity.createAppKey(true)
            key = MainActivity.getAppKey()
        }
        cipher.init(Cipher.ENCRYPT_MODE, key as SecretKey)
        return CipherAction(12, second)(cipher)
    }
}
