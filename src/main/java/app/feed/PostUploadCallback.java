/*
 * Handles the server reply to an upload: a true JSON status opens the main screen, anything else
 * shows a failure toast.
 */
package app.feed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Response;

import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Activity.PostActivity;
import com.melbera.zigzag.R;

import org.json.JSONObject;

public class PostUploadCallback implements Response.Listener<String>
{
	public final PostActivity activity;
	public final ProgressDialog dialog;

	public PostUploadCallback(@NonNull PostActivity activity, @NonNull ProgressDialog dialog)
	{this.activity = activity; this.dialog = dialog;}

	@Override
	public void onResponse(String response)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			// getBoolean throws if the key is missing or not a boolean, and the catch below turns
			// that into the same failure toast as a false status.
			if (jsonObject.getBoolean("status"))
			{
				activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
			}
			else
			{
				Toast.makeText(activity, R.string.videoUploadFailed, Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception ex)
		{
			Toast.makeText(activity, R.string.videoUploadFailed, Toast.LENGTH_SHORT).show();
		}
		// Outside the try, so the dialog closes on success, on a false status and on a parse
		// failure alike.
		dialog.dismiss();
	}
}
