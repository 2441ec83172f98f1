// Stands in for androidx.privacysandbox.ads.adservices.adselection.AdSelectionConfig (AndroidX
// Privacy Sandbox ads): the request of an ad selection, kept as given.
package androidx.privacysandbox.ads.adservices.adselection

class AdSelectionConfig(val seller: String = "", val decisionLogicUri: android.net.Uri = android.net.Uri.EMPTY)
