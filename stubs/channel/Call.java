/* Stand-in for Flutter's MethodCall. */
package channel;

import java.util.Map;

public class Call {
    public final String method;
    public final Object arguments;

    public Call(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Non-Map arguments give null here; Flutter's throws for non-Map, non-JSONObject ones.
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }
}
