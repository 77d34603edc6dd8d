/*
 * The device content observer is the ScreenshotObserver.
 */
package observers

typealias DeviceContentObserver = observer.ScreenshotObserver
