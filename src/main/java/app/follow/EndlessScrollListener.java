/*
 * Asks a subclass for the next page of a list: each scroll reads child count, item count and first
 * visible position from the given layout manager, and loads only while the subclass reports it is
 * neither loading nor on its last page.
 */
package app.follow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract void loadMoreItems();

    public EndlessScrollListener(LinearLayoutManager lm) {
        this.layoutManager = lm;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleItemCount = this.layoutManager.getChildCount();
        int totalItemCount = this.layoutManager.getItemCount();
        int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        // Example: 6 rows shown from position 14 reach a 20-item total and load; position -1, with
        // nothing laid out, never loads.
        if (!isLoading() && !isLastPage() && visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
            loadMoreItems();
        }
    }
}
