/*
 * Receives the results that EventDispatcher delivers.
 */
package results;

public interface ResultHandler {
    void onResult(Object result);
}
