// Stand-in for umeng's log sender, which the served SDK replaces: only what
// app.cache.CacheFileProcessor reads.
package app.cache;

public abstract class LogTracker {

    /** Turns a cached log file's bytes into the reply to handle; null when sending failed. */
    public interface Processor {
        byte[] process(byte[] data);
    }

    /** Whether caching is on, and what happens once a file is done. */
    public interface CacheState {
        boolean isEnabled();

        void disable();

        void onComplete();
    }

    Processor processor;
    CacheState cacheState;
    boolean ignoreFailures;

    /** 1 means the file must be kept, 2 turns caching off. */
    abstract int handleResponse(byte[] reply);
}
