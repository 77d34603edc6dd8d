package v

/** The camera-graph context a graph config is built for. */
class B_2
