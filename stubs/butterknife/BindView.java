// Stands in for butterknife's @BindView (com.jakewharton:butterknife-annotations). Kept at run
// time so that BaseComponent can fill the annotated fields itself.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    /** The id of the view to bind. */
    int value();
}
