// A stand-in for the unidentified library class that app.widget.BaseView extends, under the name
// that file uses. No job reaches it; it has only the members BaseView and IndexedView call.
package pb;

import android.content.Context;

public class h_2 {

    public h_2(Context context) {
    }

    public void setPosition(int position) {
    }
}
