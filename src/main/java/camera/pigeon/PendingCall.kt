/*
 * A host -> Dart call waiting for Dart's reply; callback receives the outcome.
 */
package camera.pigeon

class PendingCall(val callback: (Result<Unit>) -> Unit)
