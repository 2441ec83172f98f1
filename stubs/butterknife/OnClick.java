// Stands in for butterknife's @OnClick (com.jakewharton:butterknife-annotations).
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick {
    /**
     * Defaults to no ids here, where butterknife's own defaults to View.NO_ID.
     */
    int[] value() default {};
}
