/*
 * Handles a failed upload request by dismissing the progress dialog and showing a try-again toast.
 */
package app.feed;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.melbera.zigzag.Activity.PostActivity;
import com.melbera.zigzag.R;

public class PostUploadFailureCallback implements Response.ErrorListener
{
	public final PostActivity activity;
	/**
	 * The progress dialog shown while the upload runs.
	 */
	public final ProgressDialog dialog;

	public PostUploadFailureCallback(@NonNull PostActivity activity, @NonNull ProgressDialog dialog)
	{this.activity = activity; this.dialog = dialog;}

	@Override
	public void onErrorResponse(VolleyError volleyError)
	{
		// The error itself is not inspected; every failure gets the same message.
		dialog.dismiss();
		Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
	}
}
