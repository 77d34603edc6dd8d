package refs

typealias AttemptCounter = g4.m_2
typealias CompletionState = g4.l_2
