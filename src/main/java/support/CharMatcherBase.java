/*
 * Base of the character matchers, and the getFuture entry of the callback-to-future adapter.
 */
package support;

import adapter.Resolver;
import async.CallbackFuture;
import cameracore.Completers;

public abstract class CharMatcherBase {
    protected CharMatcherBase() {
    }

    public abstract boolean matches(char c);

    public static CallbackFuture getFuture(Resolver resolver) {
        return Completers.futureOf(resolver);
    }
}
