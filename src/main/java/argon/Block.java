package argon;

/** One 1 KiB Argon2 memory block: 128 64-bit words. */
public final class Block {
    public final long[] values = new long[128];
}
