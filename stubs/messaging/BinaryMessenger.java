/*
 * Stand-in for the Flutter engine's binary messenger: channels by name, in process, no codec. It also
 * plays the Dart side for the host part: callFromDart/sendFromDart reach the app's handlers as Dart
 * would, and sentToDart keeps every call that the app sent to Dart.
 */
package messaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import channel.Call;
import channel.CallHandler;

public class BinaryMessenger {
    public final Map<String, MessageHandler> messageHandlers = new TreeMap<>();
    public final Map<String, CallHandler> callHandlers = new TreeMap<>();
    /** Each {channel, method, arguments} the app sent to Dart. */
    public final List<Object[]> sentToDart = new ArrayList<>();

    public void setMessageHandler(String channel, MessageHandler handler) {
        messageHandlers.put(channel, handler);
    }

    public void setMethodCallHandler(String channel, CallHandler handler) {
        callHandlers.put(channel, handler);
    }

    public synchronized void invokeMethod(String channel, String method, Object arguments) {
        sentToDart.add(new Object[]{channel, method, arguments});
    }

    public Recorded callFromDart(String channel, String method, Object arguments) throws IOException {
        Recorded result = new Recorded();
        CallHandler handler = callHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new Call(method, arguments), result);
        }
        return result;
    }

    public Recorded sendFromDart(String channel, Object message) {
        Recorded result = new Recorded();
        MessageHandler handler = messageHandlers.get(channel);
        if (handler == null) {
            result.reply(null);
        } else {
            handler.handleMessage(message, result);
        }
        return result;
    }
}
