package audio

typealias AudioRecorderSource = AudioSourceImpl
