/*
 * Runnable base whose run calls execute and catches any Throwable, errors included, logging it
 * with Debug.e and then passing it to the subclass's onExceptionHandled.
 */
package ru.dornevia.nice.task;

import ru.dornevia.nice.event.Event;
import ru.dornevia.nice.event.EventManager;
import ru.dornevia.nice.log.Debug;

public abstract class Task implements Runnable{

    @Override
    public void run() {
        try {
            execute();
        }catch (Throwable e){
            Debug.e(e);
            onExceptionHandled(e);
        }
    }

    protected void post(Event event){
        EventManager.post(event);
    }

    protected abstract void execute();

    protected abstract void onExceptionHandled(Throwable e);
}
