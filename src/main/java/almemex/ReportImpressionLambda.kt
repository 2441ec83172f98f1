package almemex

import androidx.privacysandbox.ads.adservices.adselection.AdSelectionManager
import androidx.privacysandbox.ads.adservices.adselection.ReportImpressionRequest

suspend fun ReportImpressionLambda(almeMexOwner : AlmeMexOwner,
                                   request : ReportImpressionRequest) {
    // Throws NullPointerException when the owner has no almeMexManager, before the request is
    // sent.
    almeMexOwner.almeMexManager!!.reportImpression(
        request
    )
}
