package g4;

// Mutable boolean shared with a callback (the once-only answer guard).
public final class l_2 {
    public boolean j;
}
