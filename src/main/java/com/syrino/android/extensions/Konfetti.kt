package com.syrino.android.extensions

import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.xml.KonfettiView

/** Lets confetti rain over this view for three seconds in the celebration colours. */
fun KonfettiView.startRainParty() {
    start(
        Party(
            colors = listOf(0xFFFCE18A.toInt(), 0xFFFF726D.toInt(), 0xFFF4306D.toInt(), 0xFFB48DEF.toInt()),
            amountPerSecond = 100,
            durationMs = 3000L,
        )
    )
}
