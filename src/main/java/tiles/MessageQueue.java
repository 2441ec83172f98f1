package tiles;

import androidx.recyclerview.widget.S_2;

/** First-in first-out queue of tile messages, shared between threads. */
public final class MessageQueue {
    private S_2 head;

    /** Adds {@code msg} at the end of the queue. */
    public synchronized void sendMessage(S_2 msg) {
        msg.next = null;
        if (head == null) {
            head = msg;
            return;
        }
        S_2 last = head;
        while (last.next != null) last = last.next;
        last.next = msg;
    }

    /** Removes and returns the first message, or null when the queue is empty. */
    public synchronized S_2 next() {
        S_2 first = head;
        if (first != null) {
            head = first.next;
            first.next = null;
        }
        return first;
    }
}
