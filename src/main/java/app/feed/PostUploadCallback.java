package app.feed;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Activity.PostActivity;
import com.melbera.zigzag.R;

import org.json.JSONObject;

public class PostUploadCallback implements k2.j_2.b_2
{
	public final PostActivity.PostClickListener.UploadTask.UploadRequest owner;

	public PostUploadCallback(@NonNull PostActivity.PostClickListener.UploadTask.UploadRequest owner)
	{this.owner = owner;}

	@Override
	public void a(Object o)
	{
		// The response must be a String; this cast sits outside the try.
		String response = (String) o;
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			// Malformed JSON or a missing "status" key lands in the catch and shows the same
			// failure message.
			if (jsonObject.getBoolean("status"))
			{
				owner.middle.outer.activity.startActivity(new Intent(owner.middle.outer.activity.getApplicationContext(), MainActivity.class));
			}
			else
			{
				Toast.makeText(owner.middle.outer.activity, R.string.videoUploadFailed, Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception ex)
		{
			Toast.makeText(owner.middle.outer.activity, R.string.videoUploadFailed, Toast.LENGTH_SHORT).show();
		}
		// Dismissed on success, failure and parse errors alike.
		owner.dialog.dismiss();
	}
}
