/*
 * The completer that the adapter package's resolvers settle (a futures.Completer).
 */
package adapter;

public class Completer extends futures.Completer {
}
