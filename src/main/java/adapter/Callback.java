package adapter;

import futures.AdapterFuture;

/** A completer's cancellation future: completes with null when the caller cancels the result future. */
public class Callback extends AdapterFuture {
}
