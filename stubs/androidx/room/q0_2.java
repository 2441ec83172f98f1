// Stands in for an obfuscated class that R8 merged into androidx.room (q0): a small holder of one
// value (field b_2) tagged by the kind it was made for.
package androidx.room;

/** Holds one value of the kind [a]. */
public final class q0_2 {
    public final int a;
    public Object b_2;

    public q0_2(int kind) { this.a = kind; }
}
