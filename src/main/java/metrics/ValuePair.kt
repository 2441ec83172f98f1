package metrics

/**
 * A metric waiting to be sent together with the app state it was recorded in.
 */
class ValuePair(val first: Any?, val second: Any?)
