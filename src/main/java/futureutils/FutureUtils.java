/*
 * The futures.FutureUtils helpers under the futureutils package.
 */
package futureutils;

public final class FutureUtils extends futures.FutureUtils {
}
