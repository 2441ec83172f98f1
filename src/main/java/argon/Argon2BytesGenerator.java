package argon;

/**
 * The Argon2 mixing function G (RFC 9106, section 3.6) over four words of a block's values, as
 * the permutation of MainThreadTileCallback applies it by rows and then by columns.
 */
public final class Argon2BytesGenerator {
    private static final long M32L = 0xFFFFFFFFL;

    private Argon2BytesGenerator() {
    }

    /** Mixes v[a], v[b], v[c], v[d] in place with the multiply-hardened BlaMka rounds. */
    public static void a(long[] v, int a, int b, int c, int d) {
        quarter(v, a, b, d, 32);
        quarter(v, c, d, b, 24);
        quarter(v, a, b, d, 16);
        quarter(v, c, d, b, 63);
    }

    /** x = x + y + 2 * lo(x) * lo(y); z = (z ^ x) rotated right by s. */
    private static void quarter(long[] v, int x, int y, int z, int s) {
        long vx = v[x];
        long vy = v[y];
        vx += vy + 2 * (vx & M32L) * (vy & M32L);
        v[x] = vx;
        v[z] = Long.rotateRight(v[z] ^ vx, s);
    }
}
