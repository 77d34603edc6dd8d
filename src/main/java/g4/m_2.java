package g4;

// Mutable int shared with a callback (counts failed attempts).
public final class m_2 {
    public int j;
}
