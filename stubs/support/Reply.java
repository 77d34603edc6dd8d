/* Stand-in for Flutter's BasicMessageChannel.Reply. */
package support;

public interface Reply {
    void reply(Object reply);
}
