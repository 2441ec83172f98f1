// Stands in for androidx.privacysandbox.ads.adservices.adselection.AdSelectionManager (AndroidX
// Privacy Sandbox ads, served only by Google's repository): a plain ads stand-in that selects no
// ad and reports nothing.
package androidx.privacysandbox.ads.adservices.adselection

import android.content.Context

abstract class AdSelectionManager {
    abstract suspend fun selectAds(adSelectionConfig: AdSelectionConfig): AdSelectionOutcome
    abstract suspend fun reportImpression(reportImpressionRequest: ReportImpressionRequest)

    companion object {
        /** The manager of this device: here one that never has an ad. */
        @JvmStatic
        fun obtain(context: Context): AdSelectionManager? = NoAds
    }

    private object NoAds : AdSelectionManager() {
        override suspend fun selectAds(adSelectionConfig: AdSelectionConfig): AdSelectionOutcome = AdSelectionOutcome(0L, android.net.Uri.EMPTY)
        override suspend fun reportImpression(reportImpressionRequest: ReportImpressionRequest) {}
    }
}
