/*
 * Sends one cached file per call: the whole file is read, its bytes go to the owner's processor,
 * and the reply's result code decides whether the file counts as handled. The owner's cache state
 * is shared, so result 2 disables it and the third callback triggers its completion hook.
 */
package app.cache;

import java.io.File;
import java.io.FileInputStream;

class CacheFileProcessor implements com.umeng.a.w {

    final LogTracker owner;

    CacheFileProcessor(LogTracker logTracker) {
        owner = logTracker;
    }

    @Override
    public void a(File file) {
    }

    @Override
    public boolean b(File file) {
        FileInputStream inputStream = null;
        try {
            byte[] data;
            try {
                inputStream = new FileInputStream(file);
                data = StreamUtils.readFully(inputStream);
            } finally {
                // The stream is closed before processing, so it is released even when reading
                // throws.
                StreamUtils.closeQuietly(inputStream);
            }
            byte[] reply = owner.processor.process(data);
            int result;
            // A null reply counts as result 1, the one code that makes the method return false
            // unless failures are ignored.
            if (reply == null)
            {
                result = 1;
            } else
            {
                result = owner.handleResponse(reply);
            }
            if (result == 2 && owner.cacheState.isEnabled())
            {
                owner.cacheState.disable();
            }
            // Any result other than 1 returns true, and so does every result when ignoreFailures
            // is set; a read error or an exception lands in the catch and returns false.
            if (owner.ignoreFailures || result != 1)
            {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void c(File file) {
        owner.cacheState.onComplete();
    }
}
