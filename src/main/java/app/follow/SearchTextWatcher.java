/*
 * Keeps the activity's searchQuery in step with the input box and switches the clear button and
 * empty view. Text that is not blank and does not start with a space empties the adapter and shows
 * the clear button. Any other text hides the button and shows the empty view.
 */
package app.follow;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melbera.zigzag.Follow.SearchUserActivity;

public class SearchTextWatcher implements TextWatcher {
    public final SearchUserActivity activity;

    public SearchTextWatcher(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is read back from searchInput rather than from the editable argument.
        this.activity.searchQuery = this.activity.searchInput.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // " bob" starts with a space, so it takes the hide-button branch just like empty text.
        if ((!text.toString().isEmpty()) && (!text.toString().startsWith(" ")) && (text.toString() != null)) {
            this.activity.searchAdapter.clearUsers();
            activity.clearButton.setVisibility(View.VISIBLE);
            return;
        }
        activity.clearButton.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
    }
}
