/* Stand-in name for Flutter's MethodChannel.Result. */
package results

typealias SuccessCallback = D3.j
