/*
 * Session-config adapter: two lazily built maps, the validating builder and the built session
 * config.
 */
package camerainternal

class SessionConfigAdapter(
    val first: Lazy<Map<*, *>>,
    val second: Lazy<Map<*, *>>,
    val validatingBuilder: Lazy<ValidatingBuilder>,
    val sessionConfig: Lazy<SessionConfig>,
)
