/*
 * A BaseView that can be registered as an EglRenderThread render callback.
 */
package app.view;

import android.content.Context;

import app.render.EglRenderThread;
import app.widget.BaseView;

public class PositionalView extends BaseView implements EglRenderThread.RenderCallback {

    public PositionalView(Context context) {
        super(context);
    }
}
