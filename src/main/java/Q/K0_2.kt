/*
 * A session-config validating builder; c() tells whether the merged config is valid.
 */
package Q

class K0_2(private val valid: Boolean) {
    fun c(): Boolean = valid
}
