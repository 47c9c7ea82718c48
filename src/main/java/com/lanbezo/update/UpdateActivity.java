/*
 * Shows the update dialog. onCreate takes the response and the isProgressShow flag from the intent
 * built by UpdateConfig.startUpdateActivity. It styles the line, buttons, title, body text and
 * progress bar from UpdateConfig, falling back to resources, and wires the button listeners. An OK
 * click calls showProgress, after which UpdateDownloadListener drives updateProgress and finishes
 * the activity on failure.
 */
package com.lanbezo.update;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.umeng.update.b;
import com.umeng.update.c;
import com.umeng.update.p;

public class UpdateActivity extends Activity
{
	public TextView okButton;
	public TextView cancelButton;
	public TextView contentText;
	public ProgressBar progressBar;
	public p updateResponse;
	/**
	 * Created with the field, so it already refers to this activity before onCreate runs. onCreate
	 * passes it to c.a only when isProgressShow is true.
	 */
	private b downloadListener = new UpdateDownloadListener(this);

	/**
	 * Called from OkClickListener. It relies on onCreate having already set all three views.
	 */
	public void showProgress()
	{
		okButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	public void updateProgress(int progress)
	{
		progressBar.setProgress(progress);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getSerializableExtra returns null when the extra is missing. The title and content lines
		// below read this response's fields, so the intent must carry it.
		updateResponse = (p) getIntent().getSerializableExtra("UpdateResponse");
		boolean isProgressShow = getIntent().getBooleanExtra("isProgressShow", false);
		
		setContentView(LayoutRes.update_dialog);

		okButton = (TextView) findViewById(IdRes.umeng_update_id_ok);
		cancelButton = (TextView) findViewById(IdRes.umeng_update_id_cancel);
		contentText = (TextView) findViewById(IdRes.umeng_update_content);

		ImageView line = (ImageView) findViewById(IdRes.line);
		
		// A value of 0 in UpdateConfig means unset, so a color value of 0 (fully transparent)
		// cannot be chosen through UpdateConfig.
		if (UpdateConfig.lineColor == 0)
		{
			line.setBackgroundColor(getResources().getColor(ColorRes.line));
		}
		else
		{
			line.setBackgroundColor(UpdateConfig.lineColor);
		}
		
		if (UpdateConfig.buttonBackground != null)
		{
			okButton.setBackgroundDrawable(UpdateConfig.buttonBackground);
			cancelButton.setBackgroundDrawable(UpdateConfig.buttonBackground);
		}
		else
		{
			okButton.setBackgroundDrawable(getResources().getDrawable(DrawableRes.update_button_selector));
			cancelButton.setBackgroundDrawable(getResources().getDrawable(DrawableRes.update_button_selector));
		}
		
		okButton.setOnFocusChangeListener(new OkFocusListener(this));
		okButton.setOnClickListener(new OkClickListener(this));
		
		cancelButton.setOnFocusChangeListener(new CancelFocusListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));

		TextView updateTitle = (TextView) findViewById(IdRes.update_title);
		if (UpdateConfig.titleTextColor != 0)
		{
			updateTitle.setTextColor(UpdateConfig.titleTextColor);
		}
		else
		{
			updateTitle.setTextColor(getResources().getColor(ColorRes.titleColor));
		}
		// The title is new_version, then the response's c, then update_liangdian.
		updateTitle.setText(getString(StringRes.new_version) + updateResponse.c + getString(StringRes.update_liangdian));
		
		contentText.setText(updateResponse.b);
		if (UpdateConfig.contentTextColor != 0)
		{
			contentText.setTextColor(UpdateConfig.contentTextColor);
		}
		else
		{
			contentText.setTextColor(getResources().getColor(ColorRes.contentTextColor));
		}

		progressBar = (ProgressBar)findViewById(IdRes.progress_bar);
		if (UpdateConfig.progressDrawable != null)
		{
			progressBar.setProgressDrawable(UpdateConfig.progressDrawable);
		}
		else
		{
			progressBar.setProgressDrawable(getResources().getDrawable(DrawableRes.progressbar));
		}
		
		// The bar stays hidden until an OK click calls showProgress, even when isProgressShow is
		// true.
		progressBar.setVisibility(View.GONE);
		
		if (isProgressShow)
		{
			c.a(downloadListener);
		}
	}
}
