package hc;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import gl.GlUtil;

/**
 * A GL 2D texture filled from a bitmap.
 */
public class Texture {
    public int id;

    public void load(Bitmap bitmap) {
        id = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }
}
