/*
 * Kind 14 cancels a stream-update callback (sets its flag and detaches it).
 */
package support

typealias FlagRunnable = app.media.shared.DispatchRunnable
