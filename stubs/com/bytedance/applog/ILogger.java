// Stand-in for the DataRangers analytics SDK's log callback (com.bytedance.applog.ILogger).
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable t);
}
