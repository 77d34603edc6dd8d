package observers

typealias DeviceContentObserver = observer.ScreenshotObserver
