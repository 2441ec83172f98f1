package app.dispatch

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.screens.EmbeddedLinkOpener
import com.syrino.android.features.profile.screens.PersonalLinksGrouping

/** One personal link as a rounded chip labelled [label] (else its address); a tap opens it. */
@Composable
private fun PersonalLinkChip(link: EmbeddedLinkData, label: String) {
    val opener = remember(link) { EmbeddedLinkOpener(link, 0) }
    BasicText(
        text = label.ifBlank { link.url },
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(MNTheme.colors.fillSecondary)
            .clickable { opener.invoke() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        style = MNTheme.typography.textStyle3.copy(color = MNTheme.colors.textPrimary),
    )
}

/**
 * The chips of every personal link of a person, in order (called once compiled, with its composer):
 * a link shows its site, or its own title where the person has several links of that site.
 */
private val personalLinkChips: @Composable (Person) -> Unit = { person ->
    val links = person.personalLinksList
    val sharedProviders = PersonalLinksGrouping(links).eachCount().filterValues { it > 1 }
    links.forEach { PersonalLinkChip(it, if (it.providerName in sharedProviders) it.title else it.providerName) }
}

/**
 * The items of the profile's personal links row (a FlowRow), by [kind]: 10 puts one chip per
 * personal link of [person].
 */
class PersonalLinksItemContent(val person: Person, val kind: Int) : (FlowRowScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: FlowRowScope, composer: Composer, changed: Int) {
        when (kind) {
            // A compiled composable lambda implements every FunctionN, so a cast to a function
            // type (which checks the arity) refuses it: it is called through its own interface.
            10 -> (personalLinkChips as androidx.compose.runtime.internal.ComposableLambda).invoke(person, composer, 0)
        }
    }
}
