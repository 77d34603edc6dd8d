/*
 * A config option, known by its id.
 */
package camerainternal;

public record ConfigOption(String id) {
}
