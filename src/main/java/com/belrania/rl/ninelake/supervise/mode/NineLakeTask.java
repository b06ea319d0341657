package com.belrania.rl.ninelake.supervise.mode;

/**
 * One rectification task of the nine-lake supervision: its title, the problem found, the deadline and its state.
 */
public class NineLakeTask {
    private String id;
    private String title;
    private String problem;
    private String deadline;
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getProblem() {
        return problem;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getStatus() {
        return status;
    }
}
