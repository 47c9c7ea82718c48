package app.cache;

import java.io.File;
import java.io.FileInputStream;

/**
 * Callbacks for processing cached files; a and c act as hooks around b, which handles one file.
 */
class CacheFileProcessor implements com.umeng.a.w {

    final LogTracker owner;

    CacheFileProcessor(LogTracker logtracker) {
        owner = logtracker;
    }

    @Override
    public void a(File file) {
    }

    @Override
    public boolean b(File file) {
        boolean flag = true;
        FileInputStream fileinputstream = null;
        try {
            byte[] obj;
            try {
                fileinputstream = new FileInputStream(file);
                // The stream is closed in finally even when the read throws.
                obj = StreamUtils.readFully(fileinputstream);
            } finally {
                StreamUtils.closeQuietly(fileinputstream);
            }
            byte abyte0[];
            int i;
            abyte0 = owner.processor.process(obj);
            // A null processing result counts as result 1, the same as a response that returned 1.
            if (abyte0 == null)
            {
                i = 1;
            } else
            {
                i = owner.handleResponse(abyte0);
            }
            // Result 2 turns caching off, but only if it is still on.
            if (i == 2 && owner.cacheState.isEnabled())
            {
                owner.cacheState.disable();
            }
            // True means the file was handled; result 1 gives false unless failures are ignored.
            // Any exception also gives false.
            if (owner.ignoreFailures || i != 1)
            {
                return flag;
            }
            return false;
        } catch (Exception exception1) {
            return false;
        }
    }

    @Override
    public void c(File file) {
        owner.cacheState.onComplete();
    }
}
