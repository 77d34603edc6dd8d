/*
 * Hands the cipher that the prompt authorised to inner; a result without one throws.
 */
package listeners

import encrypted.yoyu.finance.MainActivity

import functions.AuthResultMapper

import r.p_2

class BiometricResultListener(activity: MainActivity, val inner: AuthResultMapper) : f4.l_2 {
    override fun f(obj: Any?): Any? = inner.f((obj as p_2).cryptoObject!!.cipher)
}
