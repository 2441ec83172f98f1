package com.syrino.android.data.models.generic

/** A list with no items that never loads any. */
class LegacyEmptyIndexablePageableModel<T> : LegacySimpleIndexablePageableModel<T>(emptyList())
