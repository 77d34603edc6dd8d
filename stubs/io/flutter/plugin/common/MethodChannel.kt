/* Stand-in names for Flutter's MethodCall and MethodChannel types. */
package io.flutter.plugin.common

typealias MethodCall = channel.Call

class MethodChannel {
    typealias Result = channel.CallResult
    typealias MethodCallHandler = channel.CallHandler
}
