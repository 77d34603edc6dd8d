/*
 * Consumes a value; the result is always null.
 */
package conversion;

public interface ValueMapper {
    Object convert(Object value);
}
