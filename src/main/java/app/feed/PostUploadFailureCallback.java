package app.feed;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.melbera.zigzag.Activity.PostActivity;
import com.melbera.zigzag.R;

public class PostUploadFailureCallback implements k2.j_2.a
{
	public final PostActivity.PostClickListener.UploadTask.UploadRequest owner;

	public PostUploadFailureCallback(@NonNull PostActivity.PostClickListener.UploadTask.UploadRequest owner)
	{this.owner = owner;}

	@Override
	public void a(m2.f_2 volleyError)
	{
		// Any error closes the dialog and shows one generic retry message, whatever its cause.
		owner.dialog.dismiss();
		Toast.makeText(owner.middle.outer.activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
	}
}
