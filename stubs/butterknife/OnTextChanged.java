// Stands in for butterknife's @OnTextChanged (com.jakewharton:butterknife-annotations).
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnTextChanged {
    /**
     * Butterknife defaults this to {View.NO_ID}; here it is empty.
     */
    int[] value() default {};

    Callback callback() default Callback.TEXT_CHANGED;

    enum Callback { TEXT_CHANGED, BEFORE_TEXT_CHANGED, AFTER_TEXT_CHANGED }
}
