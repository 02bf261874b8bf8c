/*
 * Immutable holder of a game role's id, level, name and service area, which other code can read
 * only through toString.
 */
package com.vivo.unionsdk.open;

/** The game role that the role-info command reports. */
public class VivoRoleInfo {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String serviceAreaId;
    private final String serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }

    @Override
    public String toString() {
        // Fields appear in constructor order as comma-separated key=value pairs, and a null field
        // prints as null.
        return "roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName + ", serviceAreaId=" + serviceAreaId + ", serviceAreaName=" + serviceAreaName;
    }
}
