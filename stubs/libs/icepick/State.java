/*
 * Stand-in for icepick's @State annotation (the library is not served by the registry): only the
 * annotation itself, because the app marks fields with it and never calls Icepick to save or
 * restore them.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field whose value belongs to the saved instance state.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
