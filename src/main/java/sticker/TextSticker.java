/*
 * Sticker that draws a block of text over a background drawable, both through the sticker's
 * matrix; the background's intrinsic size is the sticker's size. fitText shrinks textSize until
 * the wrapped text fits textBounds and cuts it with an ellipsis if even minTextSize overflows,
 * then builds textLayout. draw shows no text until fitText has produced a layout.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.melbera.zigzag.R;

public class TextSticker extends BaseSticker {
    public final Context context;
    public Drawable background;
    public StaticLayout textLayout;
    public final TextPaint textPaint;
    public final Rect backgroundBounds;
    public final Rect textBounds;
    public float lineSpacing = 1f;
    public int fontIndex = 11;
    public int textColor;
    public String text;

    /**
     * Both sizes are in pixels; fitText never goes below minTextSize.
     */
    public float minTextSize;
    public float textSize;

    public TextSticker(Context context) {
        this.context = context;
        this.background = null;
        // The background must be set before the bounds below, because getWidth and getHeight read
        // its intrinsic size.
        background = context.getDrawable(R.drawable.sticker_transparent_background);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Both rectangles start out covering the whole background; draw checks whether textBounds
        // still spans the full width to choose where to put the text.
        backgroundBounds = new Rect(0, 0, getWidth(), getHeight());
        textBounds = new Rect(0, 0, getWidth(), getHeight());
        // scaledDensity converts the sp constants to pixels: at scaledDensity 3, the defaults
        // become a 96 px text size and an 18 px minimum.
        minTextSize = MIN_TEXT_SIZE * context.getResources().getDisplayMetrics().scaledDensity;
        textSize = DEFAULT_TEXT_SIZE * context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(textSize);
        textPaint.setShadowLayer(0, 0, 0, 0);
        textPaint.setTypeface(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw background
        Matrix matrix = this.matrix;
        canvas.save();
        canvas.concat(matrix);
        if (background != null) {
            background.setBounds(backgroundBounds);
            background.draw(canvas);
        }
        canvas.restore();

        // Draw text
        canvas.save();
        canvas.concat(matrix);

        if (textLayout != null) {
            // With textBounds spanning the full width, the text is centred vertically in the whole
            // sticker; otherwise it is placed at textBounds and centred in its height. The math is
            // in ints: a 200 px background and a 50 px layout give an offset of 100 - 25 = 75.
            if (textBounds.width() == getWidth()) {
                canvas.translate(0, getHeight() / 2 - textLayout.getHeight() / 2);
            } else {
                canvas.translate(textBounds.left,
                        textBounds.top + textBounds.height() / 2 - textLayout.getHeight() / 2);
            }
            textLayout.draw(canvas);
        }

        canvas.restore();
    }

    public TextSticker fitText() {
        int height = textBounds.height();
        int width = textBounds.width();

        // Empty text, an empty box or a non-positive size returns this without touching
        // textLayout.
        if (text == null || (text.length() <= 0) || (height <= 0) || (width <= 0) || textSize <= 0)
            return this;

        float targetTextSize = textSize;

        // measure text height till it fits inside the boundaries
        int measuredTextHeight = measureTextHeight(text, width, textSize);
        // Steps of 2 px, clamped by Math.max: with textSize 97 and minimum 18 the tries are 95,
        // 93, ..., 19, then exactly 18.
        while (measuredTextHeight > height && targetTextSize > minTextSize) {
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
            measuredTextHeight = measureTextHeight(text, width, targetTextSize);
        }

        // Truncation happens only when the minimum size still overflows; the equality works
        // because the clamp assigns minTextSize exactly.
        if (
                targetTextSize == minTextSize && measuredTextHeight > height) {
            // text does not fit, even at minimum font size. Find largest number of lines that can be fit.
            TextPaint strategyPaint = new TextPaint(textPaint);
            strategyPaint.setTextSize(targetTextSize);
            // A copy of textPaint, so measuring the truncated layout leaves textPaint's settings
            // alone.
            StaticLayout fitSizeLayout = new StaticLayout(text, strategyPaint, width,  Layout.Alignment.ALIGN_NORMAL, lineSpacing, 0, false);
            int lineCount = fitSizeLayout.getLineCount();

            if (lineCount > 0) {
                // check largest number of lines that fit
                int fitLineCount = fitSizeLayout.getLineForVertical(height) - 1;

                if (fitLineCount >= 0) {
                    int start = fitSizeLayout.getLineStart(fitLineCount);
                    int end = fitSizeLayout.getLineEnd(fitLineCount);
                    float lineWidth = fitSizeLayout.getLineWidth(fitLineCount);
                    float ellipseWidth = strategyPaint.measureText("…");
                    // trim to the last available line and add an ellipsize
                    while (width < lineWidth + ellipseWidth) {
                        --end;
                        lineWidth = strategyPaint.measureText(text.subSequence(start, end + 1).toString());
                    }
                    // Everything after end is discarded and text itself is replaced, so a later
                    // fitText starts from the shortened string.
                    this.text = text.subSequence(0, end) + "…";
                }
            }
        }



        // The final layout uses the chosen size and the full textBounds width, and its height is
        // what draw centres.
        textPaint.setTextSize(targetTextSize);
        textLayout = new StaticLayout(this.text, textPaint, textBounds.width(), null, lineSpacing, 0, true);

        return this;
    }


    @Override
    public Drawable getDrawable() {
        return background;
    }

    @Override
    public int getWidth() {
        return background.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return background.getIntrinsicHeight();
    }


    /**
     * Measures the height of the text laid out at the given width and text size.
     */
    public int measureTextHeight(CharSequence text, int textWidth, float textSize) {
        // Sets the size on textPaint itself, so after measuring, textPaint keeps the last size
        // tried until fitText sets the final one.
        textPaint.setTextSize(textSize);
        StaticLayout measureLayout = new StaticLayout(text, textPaint, textWidth,  Layout.Alignment.ALIGN_NORMAL, lineSpacing, 0, true);
        return measureLayout.getHeight();
    }


    /**
     * Both constants are in sp and are turned into pixels in the constructor.
     */
    private static final float MIN_TEXT_SIZE = 6;
    private static final float DEFAULT_TEXT_SIZE = 32;
}
