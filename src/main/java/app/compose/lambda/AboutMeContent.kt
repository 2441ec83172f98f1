package app.compose.lambda

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The body under a profile's "About me" header: [person]'s introduction as written. [kind] names
 * the caller (10: the supplemental data section of the person screen). A function, not a class: a
 * class of a composable function type lacks the invoke(Object, Object) bridge that HeaderText calls.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun AboutMeContent(person: Person, kind: Int): @Composable () -> Unit = {
    TextComponent(
        model = TextModel(text = person.introduction.toMNString(), textColor = MNTheme.colors.textPrimary),
        style = MNTheme.newTypography.body,
    )
}
