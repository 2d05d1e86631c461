/*
 * Builds a filter from one fragment shader asset, leaving all setup and drawing to BaseFilter.
 */
package app.filter;

import android.content.Context;

import pb.BaseFilter;

public class ShiftColorFilter extends BaseFilter {

  public ShiftColorFilter(Context context) {
    super(context, "filter/fsh/mx/mx_shift_color.glsl");
  }
}
