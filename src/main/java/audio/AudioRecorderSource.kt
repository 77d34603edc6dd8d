/*
 * The audio recorder source is the AudioSourceImpl.
 */
package audio

typealias AudioRecorderSource = AudioSourceImpl
