/*
 * Session-config adapter: two lazily built maps, the validating builder and the built session
 * config.
 */
package v

import Q.K0_2
import Q.L0_2

class K_2(val c: Lazy<Map<*, *>>, val d: Lazy<Map<*, *>>, val e: Lazy<K0_2>, val f: Lazy<L0_2>)
