/*
 * The support package's name for encoder.IndexedRunnable.
 */
package support

typealias IndexedRunnable = encoder.IndexedRunnable
