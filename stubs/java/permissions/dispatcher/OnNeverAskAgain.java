// Stand-in for PermissionsDispatcher 2.x (permissions.dispatcher, not usable here). Marks a method
// of a @RuntimePermissions class; the hand-kept dispatcher calls it, no processor reads this.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method called when the user denied the given permissions and chose not to be asked again.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {

    /**
     * The permissions concerned.
     */
    String[] value();
}
