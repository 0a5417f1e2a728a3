// Stand-in for the OUni channel SDK's role report (outside code, not served).
package com.oding.gamesdk.model.params;

public class OUniRoleInfo {
    private String serviceId, serviceName, roleName, roleId, rolePower, roleGender, roleCreateTime;
    private int roleLevel, submitType;

    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }
    public void setRoleGender(String roleGender) { this.roleGender = roleGender; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setSubmitType(int submitType) { this.submitType = submitType; }

    public String getRoleId() { return roleId; }
    public int getRoleLevel() { return roleLevel; }
    public String getRoleCreateTime() { return roleCreateTime; }
    public int getSubmitType() { return submitType; }
}
