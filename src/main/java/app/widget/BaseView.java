/*
 * Passes its Context straight to the h_2 superclass constructor.
 */
package app.widget;

import android.content.Context;

import pb.h_2;

public class BaseView extends h_2 {

    public BaseView(Context context) {
        super(context);
    }
}
