// Part of the stand-in for the in-app ffmpeg library (its own names ffmpeg., media., transcoder.,
// trim.), which can't be had here: an ffmpeg command line, one argument per item, the first being
// "ffmpeg".
package media;

import java.util.ArrayList;

public class CommandArgs extends ArrayList<String> {

    public void addSeconds(float seconds) {
        add(String.valueOf(seconds));
    }
}
