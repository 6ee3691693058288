// Stand-in for the TextDrawable library's TextDrawable: only the members this app calls.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A coloured circle with a letter drawn in its middle. Built with
 * TextDrawable.builder().beginConfig().width(w).height(h).endConfig().buildRound(text, color).
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final String text;

    private TextDrawable(Builder builder, String text, int color) {
        super(new OvalShape());
        this.text = text == null ? "" : text;
        getPaint().setColor(color);
        getPaint().setAntiAlias(true);
        // A size of -1 means no intrinsic size: the drawable then fills the bounds it gets.
        setIntrinsicWidth(builder.width);
        setIntrinsicHeight(builder.height);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // The letter takes half of the smaller side and sits in the centre of the shape.
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float x = r.exactCenterX();
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * Holds the size set between beginConfig() and endConfig(), then builds the drawable.
     */
    public static class Builder {

        private int width = -1;
        private int height = -1;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
