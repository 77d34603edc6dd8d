/*
 * A completer's cancellation future: completes with null when the caller cancels the result future.
 */
package adapter;

import futures.AdapterFuture;

public class Callback extends AdapterFuture {
}
