/*
 * Closes the given dialog when the view it is attached to is clicked.
 */
package app.feed;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.melbera.zigzag.Activity.PreviewActivity;

public class DismissDialogListener implements View.OnClickListener
{
	@NonNull
	public final Dialog dialog;

	/**
	 * The activity argument is accepted but not stored; only the dialog is kept.
	 */
	public DismissDialogListener(@NonNull PreviewActivity activity, @NonNull Dialog dialog) {this.dialog = dialog;}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
