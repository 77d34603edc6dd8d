/*
 * A built session config; h is its session type (0 normal, 1 high speed, other custom).
 */
package Q

class L0_2(val h: Int)
