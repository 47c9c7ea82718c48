/*
 * Holds one toast's view, duration, animation type and dismissal callback. show and cancel pass
 * the object to the ToastManager singleton, and the getters expose the window manager, view,
 * duration, callback and window parameters. isShowing reads the view's attachment directly rather
 * than any queue state.
 */
package app.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A view floated over the screen by ToastManager; a duration of 0 keeps it until cancel is called.
 */
public class FloatingToast {
	private final WindowManager windowManager;
	private final View view;
	private final int duration;
	private final AnimationType animationType;
	private final ToastCallback callback;

	public FloatingToast(Context context, View view, int duration, AnimationType animationType,
			ToastCallback callback) {
		this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		this.view = view;
		this.duration = duration;
		this.animationType = animationType;
		this.callback = callback;
	}

	public void show() {
		ToastManager.getInstance().enqueue(this);
	}

	public void cancel() {
		ToastManager.getInstance().cancel(this);
	}

	public int getDuration() {
		return duration;
	}

	public boolean isShowing() {
		// A view added to a window gets a parent, so a null parent means it is not on screen; a
		// null view also counts as not showing.
		return view != null && view.getParent() != null;
	}

	public WindowManager getWindowManager() {
		return windowManager;
	}

	public View getView() {
		return view;
	}

	public ToastCallback getCallback() {
		return callback;
	}

	public WindowManager.LayoutParams getLayoutParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		// The window takes neither key focus nor touches, so input keeps going to whatever lies
		// beneath it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.gravity = Gravity.CENTER;
		params.windowAnimations = getAnimation();
		return params;
	}

	private int getAnimation() {
		switch (animationType) {
		case FLYIN:
			return android.R.style.Animation_Translucent;
		case SCALE:
			return android.R.style.Animation_Dialog;
		case POPUP:
			return android.R.style.Animation_InputMethod;
		// Any animation type other than the three above, FADE for one, gets the system toast
		// animation.
		default:
			return android.R.style.Animation_Toast;
		}
	}
}
