/*
 * Camera-internal names for the camera package's frame listener and reader, and for the surface
 * updater.
 */
package camerainternal

typealias ImageAvailableListener = camera.ImageAvailableListener
typealias ImageSource = camera.FrameReader
typealias SessionSetup = core.SurfaceUpdaterImpl
