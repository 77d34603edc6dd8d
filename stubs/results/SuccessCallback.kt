/* Stand-in name for Flutter's MethodChannel.Result. */
package results

typealias SuccessCallback = reply.SuccessCallback
