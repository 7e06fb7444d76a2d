// Stand-in for PermissionsDispatcher 2.x (permissions.dispatcher, not usable here). A deferred
// permission-gated call that a dispatcher runs once the permission is granted.
package permissions.dispatcher;

/**
 * A call waiting for a permission grant.
 */
public interface GrantableRequest {

    /**
     * Runs the deferred call; the permission has been granted.
     */
    void grant();
}
