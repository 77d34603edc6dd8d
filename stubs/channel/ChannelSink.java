/* Stand-in for Flutter's MethodChannel, as the share and channel code name it. */
package channel;

import io.flutter.plugin.common.MethodChannel;
import messaging.BinaryMessenger;

public class ChannelSink extends MethodChannel {
    public ChannelSink(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    /** Sends the Dart call method (e.g. "error") with its arguments, as invokeMethod does. */
    public void error(String method, Object arguments, Object callback) {
        invokeMethod(method, arguments, callback);
    }
}
