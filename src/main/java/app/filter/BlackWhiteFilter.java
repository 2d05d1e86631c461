/*
 * Builds a filter from one fragment shader asset, leaving all setup and drawing to BaseFilter.
 */
package app.filter;

import android.content.Context;

import pb.BaseFilter;

public class BlackWhiteFilter extends BaseFilter {

  public BlackWhiteFilter(Context context) {
    super(context, "filter/fsh/mx/mx_black_white.glsl");
  }
}
