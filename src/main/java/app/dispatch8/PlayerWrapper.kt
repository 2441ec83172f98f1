package app.dispatch8

/** The player a media session exposes to its controllers: Media3's own session player wrapper. */
typealias PlayerWrapper = androidx.media3.session.PlayerWrapper
