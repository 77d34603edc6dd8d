/*
 * The body of an async function: takes the input and returns a future of the result.
 */
package support;

public interface AsyncCall {
    Object call(Object input);
}
