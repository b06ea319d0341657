package com.belrania.lanch.rl.home.mode;

import java.io.Serializable;

/**
 * The user's waiting work: tasks, reports, river patrols and events, each with what is overdue.
 */
public class Todo extends HomeType implements Serializable {
    private Task task;
    private Report report;
    private Patrol patrol;
    private Event event;

    public Task getTask() {
        return task;
    }

    public Report getReport() {
        return report;
    }

    public Patrol getPatrol() {
        return patrol;
    }

    public Event getEvent() {
        return event;
    }

    @Override
    public int homeType() {
        return 2;
    }

    /**
     * Counts of tasks to do and of those already delayed.
     */
    public static class Task implements Serializable {
        private int allDoTask;
        private int allDelayTask;

        public int getAllDoTask() {
            return allDoTask;
        }

        public int getAllDelayTask() {
            return allDelayTask;
        }
    }

    /**
     * Reports waiting and those past their time.
     */
    public static class Report implements Serializable {
        private int wait;
        private int overTime;

        public int getWait() {
            return wait;
        }

        public int getOverTime() {
            return overTime;
        }
    }

    /**
     * The only group with a single count and no overdue figure.
     */
    public static class Patrol implements Serializable {
        private int waitRiver;

        public int getWaitRiver() {
            return waitRiver;
        }
    }

    /**
     * Events waiting and those over their limit.
     */
    public static class Event implements Serializable {
        private int wait;
        private int exceed;

        public int getWait() {
            return wait;
        }

        public int getExceed() {
            return exceed;
        }
    }
}
