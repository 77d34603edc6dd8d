/* Stand-in for Flutter's MethodChannel, as the share and channel code name it. */
package channel;

import E3.o_2;
import messaging.BinaryMessenger;

public class ChannelSink extends o_2 {
    public ChannelSink(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    /** Sends the Dart call method (e.g. "error") with its arguments, as a() does. */
    public void error(String method, Object arguments, Object callback) {
        a(method, arguments, callback);
    }
}
