/*
 * Base for tasks that need HTTP, getting the client from the NiceManager singleton on each call.
 */
package ru.dornevia.nice.task;

import ru.dornevia.nice.NiceManager;
import ru.dornevia.nice.http.NiceHttp;

public abstract class NetworkTask extends Task{

    protected NiceHttp getHttp(){
        return NiceManager.getInstance().getHttp();
    }
}
