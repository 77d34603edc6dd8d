package camerainternal;

/** A config option, known by its id. */
public record ConfigOption(String id) {
}
