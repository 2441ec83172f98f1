package app.dispatch8

/** A session's playback position (media item, position, read time): Media3's SessionPositionInfo. */
typealias UserFieldChangeLambda = androidx.media3.session.SessionPositionInfo
