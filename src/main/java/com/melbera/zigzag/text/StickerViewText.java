/*
 * Keeps a list of stickers, each placed by its own Matrix, draws them over the layout's children
 * and edits the selected one by touch. On each down, onTouchEvent picks a target: a corner icon of
 * the selected sticker first, otherwise the topmost sticker under the finger. The mode it sets
 * decides what later move events do. Each gesture saves the sticker's matrix in downMatrix when it
 * starts, and every move rebuilds the matrix from that copy. dispatchDraw stores each icon's
 * screen position, which findIcon then hit-tests, so an icon can only be hit after a draw with a
 * sticker selected.
 */
package com.melbera.zigzag.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.melbera.zigzag.R;

import java.util.ArrayList;
import java.util.List;

import sticker.BaseSticker;
import sticker.DeleteTouchHandler;
import sticker.ScaleRotateHandler;
import sticker.StickerDrawable;
import sticker.StickerTouchListener;

/**
 * Overlay holding stickers. A touch selects the top sticker under the finger: one finger drags
 * it, two fingers scale and rotate it. The selected sticker shows a border and corner icons,
 * StickerDrawables whose stickerListener (DeleteTouchHandler, ScaleRotateHandler, ...) gets the
 * icon's down (onTap), move and up (onRelease) events.
 */
public class StickerViewText extends FrameLayout {
    // Icon corners, as StickerDrawable.type.
    public static final int LEFT_TOP = 0, RIGHT_TOP = 1, LEFT_BOTTOM = 2, RIGHT_BOTTOM = 3;
    /**
     * The gesture that later move events apply: none, a one-finger drag, a two-finger scale and
     * rotate, or a gesture handed to the touched icon's listener.
     */
    public static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM = 2, MODE_ICON = 3;

    /**
     * List order is draw order, so the last sticker is drawn on top. findSticker walks the list
     * backwards so that this sticker is hit first.
     */
    public final List<BaseSticker> stickers = new ArrayList<>();
    public final List<StickerDrawable> icons = new ArrayList<>();
    /**
     * The selected sticker. While it is null, no border or icons are drawn and findIcon finds
     * nothing.
     */
    public BaseSticker handlingSticker;
    public StickerDrawable currentIcon;
    public StickerListener stickerListener;
    public OnStickerOperationListener onStickerOperationListener;
    public boolean showIcons = true;
    public boolean showBorder = true;
    // When false, a dragged sticker keeps its centre inside the view.
    public boolean isDrawableOutside;
    // When true, a touch beside every sticker keeps the current selection.
    public boolean locked;

    /**
     * Pivot of the current gesture: the sticker's mapped centre for icon and drag clamping, or the
     * point between the two fingers for a zoom.
     */
    public final PointF midPoint = new PointF();
    /**
     * The sticker's matrix when the gesture began. Each move starts from this copy and applies the
     * total change, so small per-event errors never build up.
     */
    public final Matrix downMatrix = new Matrix();
    public final Matrix moveMatrix = new Matrix();
    /**
     * Baselines recorded at gesture start. For an icon they are measured from the sticker centre
     * to the finger; for a zoom, between the two fingers.
     */
    public float oldDistance, oldRotation, downX, downY;
    public int mode = MODE_NONE;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused buffers for four x,y corner pairs: unmapped bounds and their view-space positions.
     */
    public final float[] points = new float[8];
    public final float[] mapped = new float[8];

    public StickerViewText(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        // Two density-independent pixels, for example 6 px on a screen with density 3.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Icons are hit-tested in the order they are added, so the close icon wins where the two
        // overlap.
        addIcon(R.drawable.sticker_ic_close, LEFT_TOP, new DeleteTouchHandler());
        addIcon(R.drawable.sticker_ic_scale, RIGHT_BOTTOM, new ScaleRotateHandler());
    }

    /**
     * A new icon has no screen position until the next dispatchDraw places it on its corner.
     */
    public void addIcon(int drawableId, int corner, StickerTouchListener event) {
        StickerDrawable icon = new StickerDrawable(getContext().getDrawable(drawableId), corner);
        icon.stickerListener = event;
        icons.add(icon);
    }

    public BaseSticker getCurrentSticker() {
        return handlingSticker;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    /**
     * Adds the sticker selected, scaled to half the view. position 1 centres it; other values
     * leave it at the top left. The view must be laid out (see sticker.StickerRunnable).
     */
    public void addStickerImmediately(BaseSticker sticker, int position) {
        // Half the scale that would fit the sticker in the view. For a 1080x1920 view and a
        // 540x540 sticker: min(2, 3.56) / 2 = 1, so the sticker shows 540 px wide.
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
        sticker.matrix.reset();
        if (position == 1) {
            // Centring at natural size first, then scaling about the view centre, keeps the
            // sticker centred at any scale.
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
            sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        } else {
            // Scaling about the origin keeps the top-left corner at (0,0).
            sticker.matrix.postScale(scale, scale);
        }
        // Appended last, so it draws on top and is the first one findSticker hits.
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public void updateStickers() {
        invalidate();
    }

    /**
     * Ends editing: the selection border and icons go away, so only the stickers show (also in
     * the overlay the preview captures).
     */
    public void startZoomAnimation() {
        handlingSticker = null;
        invalidate();
    }

    public float calculateDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /**
     * Angle of the line from (x2,y2) to (x1,y1), in degrees.
     */
    public float calculateRotation(float x1, float y1, float x2, float y2) {
        // atan2 gives a result in (-180, 180]. For example, (1,1) seen from (0,0) is 45.
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the stickers and the selection overlay appear over
        // them.
        super.dispatchDraw(canvas);
        for (BaseSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null) {
            return;
        }
        handlingSticker.getBoundsPoints(points);
        // Mapping the corners through the matrix gives their on-screen positions after any
        // rotation. That is why the border is four lines rather than a rect.
        handlingSticker.matrix.mapPoints(mapped, points);
        if (showBorder) {
            // The pairs are corners 0..3, so these lines are the top, left, right and bottom
            // edges.
            canvas.drawLine(mapped[0], mapped[1], mapped[2], mapped[3], borderPaint);
            canvas.drawLine(mapped[0], mapped[1], mapped[4], mapped[5], borderPaint);
            canvas.drawLine(mapped[2], mapped[3], mapped[6], mapped[7], borderPaint);
            canvas.drawLine(mapped[4], mapped[5], mapped[6], mapped[7], borderPaint);
        }
        if (showIcons) {
            for (StickerDrawable icon : icons) {
                // The corners in mapped follow the icon types: 0 top left ... 3 bottom right.
                icon.touchX = mapped[icon.type * 2];
                icon.touchY = mapped[icon.type * 2 + 1];
                // Centres the icon on its corner.
                icon.matrix.setTranslate(icon.touchX - icon.getWidth() / 2f, icon.touchY - icon.getHeight() / 2f);
                icon.draw(canvas);
            }
        }
    }

    /**
     * The hit radius is the icon's larger side, about twice its half-size. For example, a 48 px
     * icon is hit within 48 px of its corner. On overlap, the first icon in the list wins.
     */
    public StickerDrawable findIcon(float x, float y) {
        if (handlingSticker == null || !showIcons) {
            return null;
        }
        for (StickerDrawable icon : icons) {
            if (calculateDistance(x, y, icon.touchX, icon.touchY) <= Math.max(icon.getWidth(), icon.getHeight())) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Maps the touch back through each sticker's inverse matrix and tests it against the sticker's
     * own width and height. This works for rotated and scaled stickers. The search runs top-down.
     */
    public BaseSticker findSticker(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        for (int i = stickers.size() - 1; i >= 0; i--) {
            BaseSticker sticker = stickers.get(i);
            sticker.matrix.invert(inverse);
            inverse.mapPoints(point, new float[]{x, y});
            if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Icons are checked before stickers, so an icon that overlaps another sticker
                // still takes the touch.
                currentIcon = findIcon(downX, downY);
                if (currentIcon != null) {
                    mode = MODE_ICON;
                    handlingSticker.mapCenter(midPoint, new float[2], new float[2]);
                    downMatrix.set(handlingSticker.matrix);
                    oldDistance = calculateDistance(midPoint.x, midPoint.y, downX, downY);
                    oldRotation = calculateRotation(midPoint.x, midPoint.y, downX, downY);
                    // Called after the baseline is recorded and the mode is set, so the move
                    // events that follow reach this icon.
                    currentIcon.onTap(this, event);
                } else {
                    BaseSticker touched = findSticker(downX, downY);
                    if (touched == null) {
                        // Nothing here: the touch goes on to the views below.
                        if (!locked) {
                            handlingSticker = null;
                        }
                        invalidate();
                        // Returning false for the down means this view gets none of the gesture's
                        // later events.
                        return false;
                    }
                    handlingSticker = touched;
                    mode = MODE_DRAG;
                    downMatrix.set(touched.matrix);
                    if (stickerListener != null) {
                        stickerListener.onStickerTouched(touched);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A zoom starts only when a second finger joins a drag. Icon gestures and a third
                // finger leave the mode alone.
                if (handlingSticker != null && event.getPointerCount() == 2 && mode == MODE_DRAG) {
                    mode = MODE_ZOOM;
                    // The pivot stays at the fingers' midpoint from when the zoom started.
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = calculateRotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    downMatrix.set(handlingSticker.matrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ICON) {
                    currentIcon.onMove(this, event);
                } else if (mode == MODE_DRAG) {
                    moveMatrix.set(downMatrix);
                    // The total offset since the down, added to the saved matrix.
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    handlingSticker.matrix.set(moveMatrix);
                    if (!isDrawableOutside) {
                        handlingSticker.mapCenter(midPoint, new float[2], new float[2]);
                        // Pulls the centre back into [0, width] x [0, height]. For example, a
                        // centre at x = -50 is shifted +50 to 0.
                        handlingSticker.matrix.postTranslate(
                                Math.max(0, Math.min(getWidth(), midPoint.x)) - midPoint.x,
                                Math.max(0, Math.min(getHeight(), midPoint.y)) - midPoint.y);
                    }
                } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
                    // For example, fingers 200 px apart at the start and 300 px now give a scale
                    // of 1.5.
                    float scale = calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
                    float rotation = calculateRotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    moveMatrix.set(downMatrix);
                    moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    // A jump across ±180, such as 170 to -170, gives -340, which is the same turn
                    // as +20.
                    moveMatrix.postRotate(rotation - oldRotation, midPoint.x, midPoint.y);
                    handlingSticker.matrix.set(moveMatrix);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON) {
                    currentIcon.onRelease(this, event);
                }
                // The sticker stays selected after the gesture ends; only the mode is cleared.
                mode = MODE_NONE;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture until the next touch.
                if (mode == MODE_ZOOM) {
                    mode = MODE_NONE;
                }
                break;
        }
        // Every event reaching here is consumed, so the rest of the gesture keeps coming to this
        // view.
        return true;
    }

    /**
     * Told of the sticker a touch lands on.
     */
    public interface StickerListener {
        /**
         * The default does nothing, so a listener overrides only what it needs.
         */
        default void onStickerTouched(BaseSticker sticker) {
        }
    }

    /**
     * Told when a sticker's scale/rotate icon is pressed (see sticker.ScaleRotateHandler).
     */
    public interface OnStickerOperationListener {
        void onTouchDown(BaseSticker sticker);
    }
}
