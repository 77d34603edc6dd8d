package futureutils;

public final class FutureUtils extends futures.FutureUtils {
}
