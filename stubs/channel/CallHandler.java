/* Stand-in for Flutter's MethodChannel.MethodCallHandler. */
package channel;

import java.io.IOException;

public interface CallHandler {
    void onMethodCall(Call call, CallResult result) throws IOException;
}
