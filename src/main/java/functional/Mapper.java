/*
 * A function from one value to another.
 */
package functional;

public interface Mapper {
    Object transform(Object input);
}
