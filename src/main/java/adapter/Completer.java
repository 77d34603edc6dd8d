package adapter;

public class Completer extends futures.Completer {
}
