/*
 * Names for the mutable int and boolean that the authentication callbacks share.
 */
package refs

typealias AttemptCounter = kotlin.jvm.internal.Ref.IntRef
typealias CompletionState = kotlin.jvm.internal.Ref.BooleanRef
