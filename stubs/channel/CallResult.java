/* Stand-in for Flutter's MethodChannel.Result. */
package channel;

import reply.SuccessCallback;

public interface CallResult extends SuccessCallback {
}
