package support

typealias IndexedRunnable = encoder.IndexedRunnable
