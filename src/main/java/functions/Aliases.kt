package functions

typealias AuthCallback = () -> Any?
typealias AuthResultMapper = f4.l_2
