package valmezo;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed request shows the same toast as a refused delete and changes nothing else.
 */
public class PostDeleteErrorListener implements Response.ErrorListener {
    public final PostFragment fragment;

    public PostDeleteErrorListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(fragment.context, "Video delete failed", Toast.LENGTH_SHORT).show();
    }
}
