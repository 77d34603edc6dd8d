/*
 * The name the event store's readers give to EventDestination.
 */
package transport

typealias Destination = events.EventDestination
