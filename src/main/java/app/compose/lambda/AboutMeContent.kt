package app.compose.lambda

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The body under a profile's "About me" header: [person]'s introduction as written. [kind] names
 * the caller (10: the supplemental data section of the person screen).
 */
class AboutMeContent(private val person: Person, private val kind: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextComponent(
            model = TextModel(text = person.introduction.toMNString(), textColor = MNTheme.colors.textPrimary),
            style = MNTheme.newTypography.body,
        )
    }
}
