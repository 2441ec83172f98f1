package events

/**
 * Deletes an event once the member confirmed it (the event card's "delete single event" choice);
 * whoever offers the choice says what deleting does.
 */
fun interface DeleteRunnable : Runnable
