// Part of the stand-in for the in-app ffmpeg library (its own names ffmpeg., media., transcoder.,
// trim.), which can't be had here: the listener of a trim, called as ExportListener is (on the main
// thread; progress from 0 to 1).
package trim;

import media.ExportListener;

public interface TrimListener extends ExportListener {
}
