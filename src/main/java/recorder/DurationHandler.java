/*
 * Maps a duration (may be null) to a value.
 */
package recorder;

public interface DurationHandler {
    Object onDuration(Long duration);
}
