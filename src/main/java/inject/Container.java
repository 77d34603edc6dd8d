/*
 * The container that asks a ValueProvider for a component.
 */
package inject;

public interface Container {
}
