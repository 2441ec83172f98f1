package runnables

/** A promo card's deferred action (what its button leads to). */
fun interface PromoCardRunnable : Runnable
