package app.async

import java.io.IOException

/** The server answered 204 No Content where a body was expected; callers treat it as an empty success. */
class NoContentException(message: String = "No Content") : IOException(message)
