/*
 * Mutable boolean shared with a callback (the once-only answer guard).
 */
package g4;

public final class l_2 {
    public boolean j;
}
