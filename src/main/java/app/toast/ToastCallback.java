/*
 * Tells a toast's owner when its view has been dismissed, passing that view.
 */
package app.toast;

import android.view.View;

public interface ToastCallback {
	void onDismissed(View view);
}
