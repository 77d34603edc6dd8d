package f4;

// One-argument function: turns an authentication outcome into the channel's answer.
public interface l_2 {
    Object f(Object obj);
}
