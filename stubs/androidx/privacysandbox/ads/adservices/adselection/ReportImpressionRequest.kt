// Stands in for androidx.privacysandbox.ads.adservices.adselection.ReportImpressionRequest
// (AndroidX Privacy Sandbox ads): the ad selection an impression is reported for.
package androidx.privacysandbox.ads.adservices.adselection

class ReportImpressionRequest(val adSelectionId: Long, val adSelectionConfig: AdSelectionConfig)
