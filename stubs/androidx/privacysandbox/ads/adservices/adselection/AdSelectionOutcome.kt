// Stands in for androidx.privacysandbox.ads.adservices.adselection.AdSelectionOutcome (AndroidX
// Privacy Sandbox ads): the selected ad (id 0 and an empty URI when none was chosen).
package androidx.privacysandbox.ads.adservices.adselection

class AdSelectionOutcome(val adSelectionId: Long, val renderUri: android.net.Uri)
