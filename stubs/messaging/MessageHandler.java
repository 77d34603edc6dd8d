/* Stand-in for Flutter's BasicMessageChannel.MessageHandler. */
package messaging;

import support.Reply;

public interface MessageHandler {
    void handleMessage(Object message, Reply reply);
}
