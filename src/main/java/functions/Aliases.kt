/*
 * Names for the authentication callbacks: the deferred work, and the mapper of an outcome to the
 * channel's answer.
 */
package functions

typealias AuthCallback = () -> Any?
typealias AuthResultMapper = (Any?) -> Any?
