/*
 * Exercises inviting from the phone's contacts. The test grants READ_CONTACTS, registers
 * AddressBook under the contacts authority, opens the invite screen and walks through to the
 * contact picker. AddressBook answers the contacts list with all three people, and answers each
 * e-mail query with one contact's row, selected by contact_id. The assertions expect only the two
 * contacts with an address, in name order, though the provider returns them in id order, so that
 * filtering and sorting come from the app. Ticking the second row and sending must store exactly
 * one invitation, for space 1.
 */
package com.syrino.android.features.invite

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.widget.CheckBox
import com.syrino.android.TestApp
import com.syrino.android.features.invite.screens.InviteByContactFragment
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.profile.clickText
import com.syrino.android.viewsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Inviting from the phone's contacts: with the contacts permission granted, the picker lists the
 * address book's contacts that have an e-mail address, sorted by name, and the ticked one is invited.
 */
@RunWith(RobolectricTestRunner::class)
class InviteFromContactsTest {
    private val app = TestApp("ambassador")

    @After
    fun stop() = app.stop()

    private fun invitations() = app.server.snapshot().getAsJsonArray("invitations").map { it.asJsonObject }

    @Test
    fun aContactFromThePhoneIsInvitedByEmail() {
        // Granted before launch so the picker's contacts reads are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // "com.android.contacts" is the authority of the ContactsContract URIs, so the app's
        // contacts queries reach AddressBook.
        Robolectric.buildContentProvider(AddressBook::class.java).create("com.android.contacts")
        app.launchWith("https://syrino.app/spaces/1/ambassador")
        app.idleUntil { app.front() is InviteFragment && "Invite from contacts" in app.frontTexts() }
        clickText(app.front()!!.requireView(), "Invite from contacts")
        app.idleUntil { app.front() is InviteByContactFragment }
        clickText(app.front()!!.requireView(), "Choose contacts")

        // Re-reads the front fragment on each call, and returns no rows unless the picker is in
        // front, so other screens' checkboxes never count.
        fun rows() = viewsOf<CheckBox>(app.front()?.view.takeIf { app.front() is InviteContactsFragment })
        app.idleUntil { rows().size == 2 }
        // The expected order is the reverse of AddressBook's; the third person is absent because
        // the e-mail query yields no row without an address. Each label joins name and address
        // with a newline.
        assertEquals(app.describe(), listOf("Ben Ash\nben.ash@example.com", "Zoe Quill\nzoe@example.com"), rows().map { it.text.toString() })

        // Index 1 is the second row in name order, the contact with id 1.
        rows()[1].performClick()
        clickText(app.front()!!.requireView(), "Send invites")
        app.idleUntil { invitations().isNotEmpty() }
        val sent = invitations().single()
        assertEquals("zoe@example.com", sent.get("email").asString)
        assertEquals(1L, sent.get("space_id").asLong)
    }
}

/** The phone's address book as the contacts provider answers it; Pat has no e-mail address. */
class AddressBook : ContentProvider() {
    /**
     * Each Triple is id, display name and e-mail; a null e-mail marks a contact with no address.
     */
    private val people = listOf(
        Triple("1", "Zoe Quill", "zoe@example.com"),
        Triple("2", "Ben Ash", "ben.ash@example.com"),
        Triple("3", "Pat Noe", null),
    )

    /**
     * Returning true reports the provider as created.
     */
    override fun onCreate() = true

    /**
     * Only two URIs are answered; any other gets a null cursor.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? =
        when (uri) {
            // The contacts list holds every person, with or without an e-mail, under the columns
            // _id and display_name.
            ContactsContract.Contacts.CONTENT_URI -> MatrixCursor(arrayOf("_id", "display_name")).apply {
                people.forEach { addRow(arrayOf(it.first, it.second)) }
            }
            ContactsContract.CommonDataKinds.Email.CONTENT_URI -> MatrixCursor(arrayOf("contact_id", "display_name", "data1")).apply {
                // Rows come back only for the exact selection "contact_id = ?" whose one argument
                // matches an id with a non-null e-mail. A null argument array gives no rows, and
                // an array of any other length makes single() throw.
                people.filter { selection == "contact_id = ?" && it.first == selectionArgs?.single() && it.third != null }
                    .forEach { addRow(arrayOf(it.first, it.second, it.third)) }
            }
            else -> null
        }

    /**
     * Writes are not supported: type lookups and inserts return null, while deletes and updates
     * report 0 rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
