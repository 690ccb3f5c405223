/*
 * Runs Task objects on a cached thread pool, which creates threads as needed and reuses idle ones;
 * the static execute reaches the instance held by NiceManager.
 */
package ru.dornevia.nice.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.dornevia.nice.NiceManager;

public class TaskManager {
    private final ExecutorService mExecutorService;

    public TaskManager() {
        mExecutorService = Executors.newCachedThreadPool();
    }


    public static void execute(Task task){
        NiceManager.getInstance().getTaskManager().executeTask(task);
    }

    public void executeTask(Task task){
        mExecutorService.execute(task);
    }
}
