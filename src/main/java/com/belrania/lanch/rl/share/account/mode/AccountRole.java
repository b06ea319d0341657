/*
 * One role a user can act in: its id, code, name and project type, plus the work function modules,
 * reportable problem kinds, units and logo that come with it. The class only exposes fields filled
 * by deserialization. roleId is the key that AccountUser.changeRole and UserRoleActivity match on.
 */
package com.belrania.lanch.rl.share.account.mode;

import java.util.List;

public class AccountRole {
    private String roleId;
    private String roleCode;
    private String roleName;
    private String projectType;
    private List<FunctionModule> workFunctions;
    private List<IllegalProblem> problems;
    private List<AccountUnit> units;
    private AccountLogo accountLogo;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getProjectType() {
        return projectType;
    }

    public List<FunctionModule> getWorkFunctions() {
        return workFunctions;
    }

    public List<IllegalProblem> getProblems() {
        return problems;
    }

    public List<AccountUnit> getUnits() {
        return units;
    }

    public AccountLogo getAccountLogo() {
        return accountLogo;
    }
}
