package net.talretia.manhunt.api.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParallelScheduler {

    /**
     * Created lazily on first use, unlike the other two instances, which are created eagerly.
     */
    private static ParallelScheduler ishared;
    private static ParallelScheduler isystem = new ParallelScheduler(16);
    private static ParallelScheduler iAddonSystemScheduler = new ParallelScheduler(16);

    public static ParallelScheduler iShared() {
        if (ishared == null) ishared = new ParallelScheduler(64);
        return ishared;
    }

    public static ParallelScheduler iSystem() {
        return isystem;
    }

    public static ParallelScheduler iAddonSystem() {
        return iAddonSystemScheduler;
    }

    public ParallelScheduler(int maxPools) {
        this.maxPools = maxPools;
        pools = Collections.synchronizedList(new ArrayList<>(maxPools));
    }

    public ParallelScheduler() {
        this.maxPools = 16;
        pools = Collections.synchronizedList(new ArrayList<>(maxPools));
    }

    private long _taskPoolNextId = -1L;
    private int _taskPoolNextIdSkip = 0;
    private int maxPools;
    protected List<TaskPool> pools;

    protected void freeTaskPoolId(TaskPool pool) {
        // Remembers how far the counter had moved past the freed id, so the next allocation can
        // jump back to the top. With next at 7 and id 4 freed, the skip is 3 and the next id is 4.
        _taskPoolNextIdSkip = (int)(_taskPoolNextId - pool.getId());
        _taskPoolNextId = pool.getId();
    }

    protected synchronized long nextTaskPoolId() {
        // Ids start at -1, so the first pool gets -1.
        if (_taskPoolNextIdSkip == 0) return _taskPoolNextId++;
        // Hands out the freed id and moves the counter back to the top, then clears the skip; only
        // the most recently freed id is tracked.
        long id = _taskPoolNextId;
        _taskPoolNextId += _taskPoolNextIdSkip;
        _taskPoolNextIdSkip = 0;
        return id;
    }

    public synchronized void removeTaskPool(TaskPool pool) {
        freeTaskPoolId(pool);
        pools.remove(pool);
    }

    public TaskPool scheduleAsync(List<Runnable> runnables) {
        // Busy-waits until a pool is removed, which keeps the calling thread running the whole
        // time; the synchronized list lets it see the removal.
        while (pools.size() == maxPools) {}
        // Every pool is created with a pipeline width of 32.
        TaskPool pool = new TaskPool(this, runnables, 32);
        pools.add(pool);
        return pool;
    }

    public TaskPool createClean() {
        while (pools.size() == maxPools) {}
        TaskPool pool = new TaskPool(this, new ArrayList<>(), 32);
        pools.add(pool);
        return pool;
    }

}
