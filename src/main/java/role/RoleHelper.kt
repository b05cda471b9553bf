package role

import android.app.role.RoleManager

/** Whether the app holds the call-screening role. */
object RoleHelper {
    /**
     * isRoleAvailable is checked first, so isRoleHeld is never asked about a role the device
     * lacks.
     */
    @JvmStatic
    fun hasRole(roleManager: RoleManager): Boolean =
        roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING) &&
            roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
}
