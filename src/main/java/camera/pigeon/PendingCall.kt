package camera.pigeon

/** A host -> Dart call waiting for Dart's reply; callback receives the outcome. */
class PendingCall(val callback: (Result<Unit>) -> Unit)
