/*
 * Holds one shared instance that owns the HTTP wrapper, object holder, task manager, application
 * context and a Handler, and hands them out through getters. getInstance creates the instance
 * lazily, but its parts exist only after init has run. Until then every getter returns null and
 * getResources throws.
 */
package ru.dornevia.nice;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import ru.dornevia.nice.http.NiceHttp;
import ru.dornevia.nice.objectholder.ObjectHolder;
import ru.dornevia.nice.task.TaskManager;

public class NiceManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile NiceManager sInstance = null;

    private NiceManager() {
    }

    public static NiceManager getInstance() {
        if (sInstance == null) {
            synchronized (NiceManager.class) {
                if (sInstance == null) {
                    sInstance = new NiceManager();
                }
            }
        }
        return sInstance;
    }

    private NiceHttp mHttp;
    private ObjectHolder mHolder;
    private TaskManager mTaskManager;
    private Context mApplicationContext;
    private Handler mHandler;

    /**
     * The no-argument Handler binds to the Looper of the calling thread, so init has to run on the
     * main thread for getMainThreadHandler to match its name.
     */
    public void init(Context applicationContext) {
        mApplicationContext = applicationContext;
        mHttp = new NiceHttp(mApplicationContext);
        mHolder = new ObjectHolder();
        mTaskManager = new TaskManager();
        mHandler = new Handler();
    }

    public ObjectHolder getObjectHolder() {
        return mHolder;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public Resources getResources() {
        return mApplicationContext.getResources();
    }

    public TaskManager getTaskManager() {
        return mTaskManager;
    }

    public NiceHttp getHttp() {
        return mHttp;
    }

    public Handler getMainThreadHandler() {
        return mHandler;
    }
}
