// Stand-in for Google Analytics' logger interface, which the app implements.
package com.google.android.gms.analytics;

public interface Logger {
    void warn(String message);

    void error(String message);

    void setLogLevel(int level);

    int getLogLevel();
}
