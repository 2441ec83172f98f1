// Stands in for butterknife's Unbinder (com.jakewharton:butterknife-runtime, an AAR).
package butterknife;

/** Clears the views a binding set on its target. */
public interface Unbinder {
    void unbind();

    Unbinder EMPTY = () -> { };
}
