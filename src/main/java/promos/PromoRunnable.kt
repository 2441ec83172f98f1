package promos

/**
 * The action a promo card's button runs (join, open, dismiss…). The card prepares before it runs
 * and finishes with the same runnable afterwards.
 */
fun interface PromoRunnable : Runnable
