package ui;

/**
 * On the UI thread: shapes the GL view like the portrait preview, the preview height across.
 */
public class PreviewSizeTask implements Runnable {
    public final PreviewSizeHandler handler;
    public final int height;
    public final int width;

    public PreviewSizeTask(PreviewSizeHandler handler, int height, int width) {
        this.handler = handler;
        this.height = height;
        this.width = width;
    }

    @Override
    public void run() {
        handler.owner.glView.setAspectRatio(height, width);
    }
}
