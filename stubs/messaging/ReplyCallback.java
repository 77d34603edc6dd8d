/* Stand-in for Flutter's Reply of a host-to-Dart pigeon message. */
package messaging;

import support.Reply;

public interface ReplyCallback extends Reply {
    void onZoomStateMessage(Object reply);

    @Override
    default void reply(Object reply) {
        onZoomStateMessage(reply);
    }
}
