/*
 * Tags carried by capture requests and their results.
 */
package camerainternal;

import java.util.HashMap;
import java.util.Map;

public class MutableTags {
    public final Map<String, Object> tags = new HashMap<>();
}
