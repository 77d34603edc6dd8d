/*
 * The camera-graph context a graph config is built for.
 */
package v

class B_2
