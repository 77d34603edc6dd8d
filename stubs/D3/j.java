/* Stand-in for Flutter's MethodChannel.Result: the answer to one Dart call. */
package D3;

public interface j {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
