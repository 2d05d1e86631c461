/*
 * A BaseView that also keeps the last index passed to setPosition in a public field.
 */
package app.view;

import android.content.Context;

import app.widget.BaseView;

public class IndexedView extends BaseView {
    public int position;

    public IndexedView(Context context) {
        super(context);
    }

    @Override
    public void setPosition(int i) {
        super.setPosition(i);
        this.position = i;
    }
}
