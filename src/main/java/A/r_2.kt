/*
 * Builds camera-graph configs; a config is a plain record of its inputs.
 */
package A

import Q.L0_2
import v.B_2

class r_2 {
    data class GraphConfig(
        val mode: Int,
        val sessionConfig: L0_2?,
        val flag: Boolean,
        val context: B_2,
        val value: Int?,
        val first: Map<*, *>,
        val second: Map<*, *>,
    )

    fun a(mode: Int, sessionConfig: L0_2?, flag: Boolean, context: B_2, value: Int?, first: Map<*, *>, second: Map<*, *>) =
        GraphConfig(mode, sessionConfig, flag, context, value, first, second)
}
