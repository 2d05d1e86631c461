package valmezo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Keeps no reference to the fragment. A failed request produces no toast and no UI change.
 */
public class DraftDeleteErrorListener implements Response.ErrorListener {
    public DraftDeleteErrorListener(DraftFragment fragment) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
