/*
 * A view that draws one bold, dark grey letter centred in its bounds, at a text size of 60 percent
 * of its height. Its place and size are fixed at construction in package-visible fields, which
 * BoardView reads to measure, lay out and draw strokes between cells.
 */
package com.search.word.bestgames.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One letter of the board, placed by BoardView at (x, y) with the given size. Row and column are
 * the letter's place in the grid.
 */
public class CellView extends View {
    final String c;
    final int row;
    final int col;
    final float x;
    final float y;
    final float width;
    final float height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CellView(Context context, String c, int row, int col, float x, float y, float width, float height) {
        super(context);
        this.c = c;
        this.row = row;
        this.col = col;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        paint.setColor(Color.rgb(33, 33, 33));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
    }

    public String getC() {
        return c;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline sits so that the letter's height is centred in the cell.
        canvas.drawText(c, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
