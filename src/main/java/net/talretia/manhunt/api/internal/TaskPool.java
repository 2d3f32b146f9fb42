package net.talretia.manhunt.api.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its runnables on separate threads, with at most taskPipelineWidth running at once, and a
 * watcher thread that ends the pool.
 */
public class TaskPool {

    private long id;
    private ParallelScheduler parent;
    private List<Runnable> runnables;
    private int taskPipelineWidth;
    /**
     * Counts tasks that have not finished yet; the watcher waits for it to reach zero.
     */
    private volatile int tasksLeft;
    private volatile int parallelTasks;
    private boolean removeDoneTasks;
    private boolean removeWhenDone;
    private Runnable callback;
    private String debugPrefix;

    private volatile boolean running = false;

    public TaskPool(ParallelScheduler parent, List<Runnable> runnables, int taskPipelineWidth) {
        this.parent = parent;
        this.runnables = runnables;
        id = parent.nextTaskPoolId();
        this.taskPipelineWidth = taskPipelineWidth;
        debugPrefix = "taskpool[" + id + "]";
    }

    public long getId() {
        return id;
    }

    public ParallelScheduler getParent() {
        return parent;
    }

    public List<Runnable> getTasks() {
        return runnables;
    }

    public void removeTask(Runnable runnable) {
        runnables.remove(runnable);
    }

    public void addTask(Runnable runnable) {
        runnables.add(runnable);
    }

    public void setTasks(List<Runnable> runnables) {
        this.runnables = runnables;
    }

    public void addTasks(List<Runnable> runnables) {
        this.runnables.addAll(runnables);
    }

    public int getTaskPipelineWidth() {
        return taskPipelineWidth;
    }

    public void setTaskPipelineWidth(int i) {
        this.taskPipelineWidth = i;
    }

    public int getTasksLeft() {
        return tasksLeft;
    }

    public void start(boolean removeWhenDone, boolean removeDoneTasks, Runnable callback) {
        this.removeDoneTasks = removeDoneTasks;
        this.removeWhenDone = removeWhenDone;
        this.callback = callback;

        int rsize = runnables.size();
        // tasksLeft is fixed from the list size before any task is started.
        tasksLeft = rsize; parallelTasks = 0;
        running = true;

        System.out.println(debugPrefix + " | ostart | tasksLeft: " + tasksLeft + ", runnables: " + rsize);

        // watcher thread: waits for all tasks, then runs the callback and stops the pool
        new Thread(() -> {
           // Busy-waits and prints on every pass until all tasks have finished.
           while (tasksLeft != 0) {
               System.out.println(debugPrefix + " | tlloop | tasksLeft: " + tasksLeft + ", parallelTasks: " + parallelTasks);
           }

           if (callback != null)
               callback.run();

           System.out.println(debugPrefix + " | end | tasksLeft: " + tasksLeft + ", parallelTasks: " + parallelTasks);
           // stop runs on the watcher thread, after the callback.
           stop();
        }).start();
    }

    public void await() {
        // Busy-waits until stop clears running.
        while (this.running) {}
    }

    public void stop() {
        running = false;

        // Returning the pool to the parent also frees its id for reuse.
        if (removeWhenDone)
            parent.removeTaskPool(this);

        System.out.println(debugPrefix + " | done");
    }

    public void queueNewTask(Runnable runnable) {
        // tasksLeft is raised before the task starts, so the watcher cannot see zero while it runs.
        synchronized (this) {
            runnables.add(runnable);
            tasksLeft++;
        }
        executeTask(runnable);
    }

    public void executeTask(Runnable runnable) {
        // wait for a free pipeline slot
        while (this.parallelTasks == taskPipelineWidth) {}

        synchronized (this) { parallelTasks++; }
        new Thread(() -> {
            try {
                runnable.run();
            } finally {
                // The counters go down even when the task throws, one thread at a time, and only
                // after the task left the list, so the watcher never sees zero before that.
                synchronized (this) {
                    if (removeDoneTasks)
                        runnables.remove(runnable);
                    parallelTasks--; tasksLeft--;
                }
            }
        }).start();
    }

    public void execute(boolean removeWhenDone, boolean removeDoneTasks, Runnable callback) {
        // Starts the watcher first, then launches every task, waiting whenever the pipeline is
        // full. It walks a copy, as done tasks may remove themselves from the list.
        start(removeWhenDone, removeDoneTasks, callback);
        for (Runnable runnable : new ArrayList<>(runnables)) {
            executeTask(runnable);
        }
    }

}
