/*
 * Lists the four animation styles: fade, fly-in, scale and popup.
 */
package app.toast;

public enum AnimationType {
	FADE, FLYIN, SCALE, POPUP, 
}
