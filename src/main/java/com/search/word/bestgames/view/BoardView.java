/*
 * A custom board that places each CellView at the pixel position stored in that cell, then paints
 * rounded strokes over the letters. It draws one stroke per found word, in the colour that word
 * was marked with, and one grey stroke for the drag in progress when that is allowed. Callers
 * supply the cell width, the drag ends and the draw flag through setters, and the found marks
 * through markFoundWord and clearFoundWords, which both redraw. All drawing happens in
 * dispatchDraw, after the children.
 */
package com.search.word.bestgames.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.search.word.bestgames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The square board: it lays out its CellViews, and over them draws each found word and the drag in
 * progress as a stroke from one cell's centre to another's.
 */
public class BoardView extends ViewGroup {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Parallel to foundColors: entry i of each describes one found word, and both lists grow and
     * clear together.
     */
    private final List<CellView[]> foundEnds = new ArrayList<>();
    private final List<Integer> foundColors = new ArrayList<>();
    private CellView startCell, endCell, dragStartCell, dragEndCell;
    private int currentDirection;
    private boolean canDrawTry;
    /**
     * Stays 0 until setCellWidth is called, which gives strokes of width 0.
     */
    private int cellWidth;

    public BoardView(Context context) {
        super(context);
        // ViewGroups are flagged as not drawing by default; clearing the flag lets this view take
        // part in drawing.
        setWillNotDraw(false);
        setBackgroundResource(R.drawable.cell);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public void setStartCell(CellView startCell) {
        this.startCell = startCell;
    }

    public void setEndCell(CellView endCell) {
        this.endCell = endCell;
    }

    public void setDragStartCell(CellView dragStartCell) {
        this.dragStartCell = dragStartCell;
    }

    public void setDragEndCell(CellView dragEndCell) {
        this.dragEndCell = dragEndCell;
    }

    public void setCurrentDirection(int currentDirection) {
        this.currentDirection = currentDirection;
    }

    public void setCanDrawTry(boolean canDrawTry) {
        this.canDrawTry = canDrawTry;
    }

    /**
     * Keeps the word from its first cell to its last in its colour until clearFoundWords. The
     * cells' places alone are used, so the mark stays after the cells leave the board.
     */
    public void markFoundWord(CellView first, CellView last, int direction, int color) {
        foundEnds.add(new CellView[]{first, last});
        foundColors.add(color);
        invalidate();
    }

    public void clearFoundWords() {
        foundEnds.clear();
        foundColors.clear();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The board's own size comes from the specs as usual; each child then gets its exact
        // stored size, truncated to whole pixels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            CellView cell = (CellView) getChildAt(i);
            cell.measure(MeasureSpec.makeMeasureSpec((int) cell.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) cell.height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            CellView cell = (CellView) getChildAt(i);
            // Children go to their stored positions, not to anything derived from l, t, r or b;
            // the casts truncate, so a cell at x 10.7 lands at 10.
            cell.layout((int) cell.x, (int) cell.y, (int) (cell.x + cell.width), (int) (cell.y + cell.height));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Strokes as wide as most of a cell, drawn over the letters, which show through the
        // marks' transparent colours.
        paint.setStrokeWidth(cellWidth * 0.8f);
        for (int i = 0; i < foundEnds.size(); i++) {
            paint.setColor(foundColors.get(i));
            drawStroke(canvas, foundEnds.get(i)[0], foundEnds.get(i)[1]);
        }
        if (canDrawTry && dragStartCell != null && dragEndCell != null) {
            // Alpha 96 of 255, so the drag mark is mostly see-through.
            paint.setColor(Color.argb(96, 120, 144, 156));
            drawStroke(canvas, dragStartCell, dragEndCell);
        }
    }

    private void drawStroke(Canvas canvas, CellView from, CellView to) {
        // Both ends are cell centres: a cell at x 90 with width 90 has its centre at 135. With
        // round caps, a word whose first and last cells are the same draws as a dot.
        canvas.drawLine(from.x + from.width / 2, from.y + from.height / 2, to.x + to.width / 2, to.y + to.height / 2, paint);
    }
}
