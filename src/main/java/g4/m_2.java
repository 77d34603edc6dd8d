/*
 * Mutable int shared with a callback (counts failed attempts).
 */
package g4;

public final class m_2 {
    public int j;
}
