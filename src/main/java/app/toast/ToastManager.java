/*
 * Shows floating toasts one at a time through a single process-wide Handler. enqueue adds a toast
 * to a FIFO queue, and showNext posts the head for display. showToast adds the view to its window
 * manager, then schedules either its removal after duration plus 500 ms or, for duration 0, the
 * next dequeue. removeToast takes the view down, drops the queue head, notifies the callback and
 * restarts showNext after the animation delay.
 */
package app.toast;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Enqueues toast messages using a handler.
 */
public class ToastManager extends Handler {
	private static ToastManager instance;

	private ToastManager() {
	}

	/**
	 * Lazily creates the single instance, and synchronized makes concurrent first calls share one
	 * object. The no-argument Handler constructor binds it to the looper of whichever thread makes
	 * the first call.
	 */
	protected static synchronized ToastManager getInstance() {
		if (instance != null) {
			return instance;
		}

		instance = new ToastManager();
		return instance;
	}

	private final Queue<FloatingToast> queue = new LinkedBlockingQueue<FloatingToast>();

	private void scheduleMessage(FloatingToast toast, int what, long delay) {
		Message message = obtainMessage(what);
		message.obj = toast;
		sendMessageDelayed(message, delay);
	}

	/**
	 * A duration-0 toast leaves the queue as soon as it is posted, because cancel is its only way
	 * out. A timed toast stays at the head until removeToast polls it. If the head is already
	 * showing, the check is posted again after duration plus one second.
	 */
	private void showNext() {
		if (queue.isEmpty()) {
			return;
		}

		FloatingToast toast = queue.peek();

		// a duration of 0 means the toast stays until it is removed manually
		if (toast.getDuration() == 0) {
			queue.poll();
		}

		if (!toast.isShowing()) {
			Message message = obtainMessage(TOAST_ENQUEUE);
			message.obj = toast;
			sendMessage(message);
		} else {
			scheduleMessage(toast, TOAST_DEQUEUE, getDelay(toast));
		}
	}

	private long getDelay(FloatingToast toast) {
		// For example, a 2000 ms toast gives 3000 ms.
		return toast.getDuration() + 1000L;
	}

	private void showToast(FloatingToast toast) {
		if (toast.isShowing()) {
			return;
		}

		final WindowManager windowManager = toast.getWindowManager();
		final View view = toast.getView();
		final WindowManager.LayoutParams params = toast.getLayoutParams();

		if (windowManager != null)
			windowManager.addView(view, params);

		// A timed toast is removed after its duration plus the 500 ms animation time, so 3000 ms
		// becomes 3500. A manual toast instead lets the queue move on after 500 ms.
		if (toast.getDuration() != 0) {
			scheduleMessage(toast, TOAST_REMOVE, toast.getDuration() + ANIM_DURATION);
		} else {
			scheduleMessage(toast, TOAST_DEQUEUE, ANIM_DURATION);
		}
	}

	protected void enqueue(FloatingToast toast) {
		queue.add(toast);
		showNext();
	}

	/**
	 * Only duration-0 toasts may be cancelled. Cancelling removes the view but posts no message,
	 * so the queue advances only through the dequeue scheduled when the toast was shown.
	 */
	public void cancel(FloatingToast toast) {
		if (toast.getDuration() != 0)
			throw new IllegalArgumentException(
					"cannot manual remove a toast that duration is not manual");

		final WindowManager windowManager = toast.getWindowManager();
		final View view = toast.getView();

		if (windowManager != null && toast.isShowing()) {
			windowManager.removeView(view);
		}
	}

	protected void removeToast(FloatingToast toast) {
		final WindowManager windowManager = toast.getWindowManager();
        final View       view          = toast.getView();

        if (windowManager != null) {
            queue.poll();
            windowManager.removeView(view);
            // Restarts the queue after the exit animation delay so the next toast gets shown.
            scheduleMessage(toast, TOAST_DEQUEUE, TOAST_DEQUEUE_DELAY);
            final ToastCallback callback = toast.getCallback();
            if (callback != null) {
                callback.onDismissed(toast.getView());
            }
        }
	}

	@Override
	public void handleMessage(Message msg) {
		FloatingToast toast = (FloatingToast) msg.obj;

		switch (msg.what) {
		case TOAST_ENQUEUE:
			showToast(toast);
			break;

		case TOAST_DEQUEUE:
			showNext();
			break;

		case TOAST_REMOVE:
			removeToast(toast);
			break;

		default:
			super.handleMessage(msg);
		}
	}

	/**
	 * The three message codes only need to differ from each other; any other what value is passed
	 * to the superclass.
	 */
	private static final int ANIM_DURATION = 500;
	private static final int TOAST_DEQUEUE_DELAY = ANIM_DURATION;
	private static final int TOAST_ENQUEUE = 0x415354;
	private static final int TOAST_DEQUEUE = 0x445354;
	private static final int TOAST_REMOVE = 0x525354;
}
