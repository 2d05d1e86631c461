package app.common;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import com.android.volley.request.SimpleMultiPartRequest;

/**
 * Small shared helpers for building texts, request parts and frame animations.
 */
public class StringBuilders {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String append(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    /**
     * Adds the named text part to a multipart request.
     */
    public static void putParam(String contentType, String value, SimpleMultiPartRequest request, String name) {
        request.addMultipartParam(name, contentType, value);
    }

    /**
     * Adds the drawable as the next frame, shown for the given milliseconds.
     */
    public static void addFrame(Activity activity, int drawableRes, AnimationDrawable animation, int duration) {
        animation.addFrame(activity.getResources().getDrawable(drawableRes), duration);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
