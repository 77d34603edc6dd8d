/* Stand-in for Flutter's MethodChannel.Result: the answer to one Dart call. */
package reply;

public interface SuccessCallback {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
