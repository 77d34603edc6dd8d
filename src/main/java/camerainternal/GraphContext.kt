/*
 * The camera-graph context a graph config is built for.
 */
package camerainternal

class GraphContext
