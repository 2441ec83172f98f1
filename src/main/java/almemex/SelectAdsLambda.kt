package almemex

import androidx.privacysandbox.ads.adservices.adselection.AdSelectionConfig

/**
 * Returns the selection outcome; throws NullPointerException if almeMexManager is null.
 */
suspend fun SelectAdsLambda(almeMexOwner : AlmeMexOwner,
                            request : AdSelectionConfig) =
    almeMexOwner.almeMexManager!!.selectAds(
        request
    )
