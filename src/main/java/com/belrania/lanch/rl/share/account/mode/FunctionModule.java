package com.belrania.lanch.rl.share.account.mode;

import java.io.Serializable;
import java.util.List;

/**
 * A work module of a role, or a group of them; the icon and the class that opens it are set from
 * the app's own module list.
 */
public class FunctionModule implements Serializable {
    private String moduleId;
    private String name;
    private List<FunctionModule> modules;
    private int iconId;
    private String jumpClass;

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public List<FunctionModule> getModules() {
        return modules;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getJumpClass() {
        return jumpClass;
    }

    public void setJumpClass(String jumpClass) {
        this.jumpClass = jumpClass;
    }
}
