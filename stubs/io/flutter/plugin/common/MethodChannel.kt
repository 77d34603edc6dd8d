/* Stand-in for Flutter's MethodChannel on the stand-in messenger, and the names of its MethodCall types. */
package io.flutter.plugin.common

import channel.CallHandler
import messaging.BinaryMessenger

typealias MethodCall = channel.Call

open class MethodChannel(@JvmField val messenger: BinaryMessenger, @JvmField val name: String) {
    typealias Result = channel.CallResult
    typealias MethodCallHandler = channel.CallHandler

    /** Calls method on the Dart side; callback is unused (every caller passes null). */
    fun invokeMethod(method: String, arguments: Any?, callback: Any?) {
        messenger.invokeMethod(name, method, arguments)
    }

    fun setMethodCallHandler(handler: CallHandler) {
        messenger.setMethodCallHandler(name, handler)
    }
}
