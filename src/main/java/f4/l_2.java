/*
 * One-argument function: turns an authentication outcome into the channel's answer.
 */
package f4;

public interface l_2 {
    Object f(Object obj);
}
