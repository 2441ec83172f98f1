package com.syrino.android.features.course.constants

/** What a row of a course's table of contents stands for. */
enum class TableOfContentItemType {
    /** A module (section) holding lessons. */
    MODULE,

    /** A lesson (a post of the course). */
    LESSON,

    /** A quiz lesson. */
    QUIZ
}
