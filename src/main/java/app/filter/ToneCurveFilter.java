/*
 * Runs a fragment shader that reads a 256-entry curve from a second texture. onInit builds that
 * texture from the static curveTable. onDraw binds the input on unit 0 and the curve on unit 1.
 * curveTable must be set before onInit and is shared by every instance.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import hc.Texture;
import pb.BaseFilter;
import gl.GlUtil;

public class ToneCurveFilter extends BaseFilter {

  public int[] curveBuffer = new int[256];
  public Texture curveTexture;
  public int textureLocation;
  public static int[] curveTable;

  public ToneCurveFilter(Context context, String fragmentShaderName) {
    super(context, fragmentShaderName);
  }

  @Override public void onInit() {
    program.create();

    // Curve values go into the alpha channel of a 256x1 lookup texture
    for (int i = 0; i < 256; ++i) {
      // Only the low 8 bits survive the shift, so 128 becomes 0x80000000 (alpha 128, RGB 0). A
      // null curveTable, or one shorter than 256, throws here.
      curveBuffer[i] = curveTable[i] << 24;
    }
    curveTexture = new Texture();
    curveTexture.load(Bitmap.createBitmap(curveBuffer, 256, 1, Bitmap.Config.ARGB_8888));

    textureLocation = GLES20.glGetUniformLocation(program.handle, "sTexture2");
    GlUtil.checkGlError("glGetUniformLocation sTexture2");
  }

  @Override public void onDraw(int textureId) {
    useProgram();
    GlUtil.bindTexture(textureId, GLES20.GL_TEXTURE0, program.textureHandle, 0);
    // Needs onInit to have run first, since curveTexture and textureLocation are set there.
    GlUtil.bindTexture(curveTexture.id, GLES20.GL_TEXTURE1, textureLocation, 1);
    GLES20.glViewport(0, 0, width, height);

    quad.draw();
  }


}
