/*
 * A lazy list of the member's private responses. It starts with a fixed description item and adds
 * an empty-state item when there are no fields. Then comes one clickable row per field, which
 * hands that field back through the caller's callback.
 */
package com.syrino.android.features.settings.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.features.customfields.models.CustomField

/**
 * The private responses list: a description row ([ComposableSingletons$PrivateResponsesScreenKt]
 * `lambda-1`), then one [PrivateResponseRow] per question; a tap goes to [onFieldClick].
 */
@Composable
fun PrivateResponsesScreen(fields: List<CustomField>, emptyText: String, onFieldClick: (CustomField) -> Unit) {
    LazyColumn(Modifier.fillMaxSize()) {
        item(content = `ComposableSingletons$PrivateResponsesScreenKt`.`lambda-1`)
        // The empty text appears below the description, not in place of it. When fields exist it
        // is left out, and items adds the rows instead.
        if (fields.isEmpty()) {
            item { BasicText(emptyText, Modifier.padding(16.dp)) }
        }
        items(fields) { field -> PrivateResponseRow(field, onFieldClick) }
    }
}

/** One question: its title and the member's answers (or a dash). */
@Composable
fun PrivateResponseRow(field: CustomField, onClick: (CustomField) -> Unit) {
    // The segment titles are joined with commas, so segments "Red" and "Blue" give "Red, Blue". A
    // field with no segments shows a dash.
    val answers = field.getSegments().joinToString(", ") { it.title }.ifEmpty { "—" }
    // clickable comes before padding, so the whole padded row is the tap target.
    Column(Modifier.fillMaxWidth().clickable { onClick(field) }.padding(horizontal = 16.dp, vertical = 12.dp)) {
        BasicText(field.title)
        BasicText(answers, Modifier.padding(top = 4.dp))
    }
}
