// Stand-in for PermissionsDispatcher 2.x (permissions.dispatcher, not usable here). Marks a class
// whose permission handling is done by a *PermissionsDispatcher class; no processor reads it here.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity or fragment that uses runtime permissions.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
