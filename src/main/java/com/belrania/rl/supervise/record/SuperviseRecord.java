package com.belrania.rl.supervise.record;

/**
 * One supervision (督察) of a river: its title, the supervising unit, its findings and date.
 */
public class SuperviseRecord {
    private String id;
    private String title;
    private String unitName;
    private String content;
    private String superviseTm;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getContent() {
        return content;
    }

    public String getSuperviseTm() {
        return superviseTm;
    }
}
