package camerainternal

typealias ImageAvailableListener = camera.ImageAvailableListener
typealias ImageSource = camera.FrameReader
typealias SessionSetup = core.SurfaceUpdaterImpl
