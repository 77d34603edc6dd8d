/*
 * Builds camera-graph configs; a config is a plain record of its inputs.
 */
package camerainternal

class GraphConfigFactory {
    data class GraphConfig(
        val mode: Int,
        val sessionConfig: SessionConfig?,
        val flag: Boolean,
        val context: GraphContext,
        val value: Int?,
        val first: Map<*, *>,
        val second: Map<*, *>,
    )

    fun create(mode: Int, sessionConfig: SessionConfig?, flag: Boolean, context: GraphContext, value: Int?, first: Map<*, *>, second: Map<*, *>) =
        GraphConfig(mode, sessionConfig, flag, context, value, first, second)
}
