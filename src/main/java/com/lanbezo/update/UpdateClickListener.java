/*
 * Callbacks for the dialog buttons, set in UpdateConfig.clickListener and fired after each
 * button's own action.
 */
package com.lanbezo.update;

public interface UpdateClickListener
{
	public void onConfirm();
	public void onCancel();
}
