/*
 * Hands the cipher that the prompt authorised to inner; a result without one throws.
 */
package listeners

import encrypted.yoyu.finance.MainActivity

import functions.AuthResultMapper

import androidx.biometric.BiometricPrompt

class BiometricResultListener(activity: MainActivity, val inner: AuthResultMapper) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? = inner((obj as BiometricPrompt.AuthenticationResult).cryptoObject!!.cipher)
}
