/*
 * A session-config validating builder; isValid() tells whether the merged config is valid.
 */
package camerainternal

class ValidatingBuilder(private val valid: Boolean) {
    fun isValid(): Boolean = valid
}
