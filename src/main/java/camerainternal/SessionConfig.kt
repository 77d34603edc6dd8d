/*
 * A built session config of a session type (0 normal, 1 high speed, other custom).
 */
package camerainternal

class SessionConfig(val sessionType: Int)
