/*
 * Gives the value of a component; the container may supply what the value is made from.
 */
package provider;

import inject.Container;

public interface ValueProvider {
    Object getValue(Container container);
}
