/*
 * Names for the mutable int and boolean that the authentication callbacks share.
 */
package refs

typealias AttemptCounter = g4.m_2
typealias CompletionState = g4.l_2
