package dispatch;

/** Runs on the main thread after a tile message was queued, to apply the queued messages. */
public interface TileRefresh extends Runnable {
}
