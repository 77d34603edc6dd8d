/* Stand-in for Flutter's MethodChannel on the stand-in messenger. */
package E3;

import channel.CallHandler;
import messaging.BinaryMessenger;

public class o_2 {
    public final BinaryMessenger messenger;
    public final String name;

    public o_2(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls method on the Dart side; callback is unused (every caller passes null). */
    public void a(String method, Object arguments, Object callback) {
        messenger.invokeMethod(name, method, arguments);
    }

    public void setMethodCallHandler(CallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }
}
