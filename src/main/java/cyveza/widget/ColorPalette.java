/*
 * Lays out colour swatches in a fixed four-column grid and tracks which one is selected. onMeasure
 * sizes every cell from the first child's measured width and makes each cell at least 1.2 times as
 * tall as it is wide. onLayout then places the children row by row in those cells. A click on a
 * swatch clears every highlight, highlights the clicked swatch and passes its colour to the
 * listener, but only if a listener is set.
 */
package cyveza.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cyveza.listener.OnSizeChangedListener;

public final class ColorPalette extends ViewGroup implements View.OnClickListener {
    private int cellWidth;
    private int cellHeight;
    private OnSizeChangedListener listener;
    /**
     * The column count is fixed at 4; the number of rows is derived from the child count.
     */
    private int columns = 4;

    public ColorPalette(Context context) {
        this(context, (byte) 0);
    }

    private ColorPalette(Context context, byte b) {
        super(context);
    }

    /**
     * The palette registers itself as the swatch's click listener, and it returns itself so
     * several additions can be chained.
     */
    public final ColorPalette addItem(ColorSwatch colorSwatch) {
        addView(colorSwatch);
        colorSwatch.setOnClickListener(this);
        return this;
    }

    /**
     * Highlights every swatch whose colour matches and leaves the other swatches as they are.
     */
    public final void selectItem(int color) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ColorSwatch) {
                ColorSwatch colorSwatch = (ColorSwatch) child;
                if (colorSwatch.getColor() == color) {
                    colorSwatch.select();
                }
            }
        }
    }

    /**
     * The listener's onSizeChanged receives the clicked swatch's colour as an int.
     */
    public final void setOnSelectListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Without a listener a click changes no highlight at all, and clicks from views that are
        // not swatches are ignored.
        if (!(v instanceof ColorSwatch) || this.listener == null) {
            return;
        }
        // Every swatch is cleared before the clicked one is highlighted, so after a click exactly
        // one swatch shows as selected, even when several share a colour.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ColorSwatch) {
                ColorSwatch colorSwatch = (ColorSwatch) child;
                colorSwatch.deselect();
            }
        }
        ColorSwatch clickedSwatch = (ColorSwatch) v;
        clickedSwatch.select();
        this.listener.onSizeChanged(clickedSwatch.getColor());
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are repositioned only when this view's bounds changed, using the cell size
        // stored by the last onMeasure.
        if (!changed) {
            return;
        }
        int childCount = getChildCount();
        int height = this.cellHeight;
        int width = this.cellWidth;
        // Children are placed in a grid, row by row
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // With 4 columns, child index 5 goes to column 1, row 1.
            int column = i % this.columns;
            int row = i / this.columns;
            int childLeft = (column * width) + getPaddingLeft();
            int childTop = (row * height) + getPaddingTop();
            // Every child occupies a cell of the same size, offset by the left and top padding.
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are read from the specs; the measure mode is not checked.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        if (childCount <= 0) {
            setMeasuredDimension(width, height);
            return;
        }
        // This is ceiling division; 9 children give 9 / 4 = 2 rows, plus 1 for the remainder, so 3
        // rows.
        int rows = childCount / this.columns;
        if (childCount % this.columns != 0) {
            rows++;
        }
        // One pixel is taken off after dividing; for an available width of 400 this gives 100 - 1
        // = 99.
        int childWidth = (int) ((width - getPaddingLeft() - getPaddingRight()) / (float) this.columns - 1.0f);
        int childHeight = (int) ((height - getPaddingTop() - getPaddingBottom()) / (float) rows - 1.0f);
        for (int i = 0; i < childCount; i++) {
            // In the first pass each child's width is exact and its height is capped, so the first
            // child can report its natural height.
            getChildAt(i).measure(
                    View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.AT_MOST)
            );
        }
        // The cell size comes from the first child only and is applied to all children.
        View firstChild = getChildAt(0);
        this.cellHeight = firstChild.getMeasuredHeight();
        this.cellWidth = firstChild.getMeasuredWidth();
        // Cells are at least 1.2 times as tall as they are wide
        if (this.cellHeight < this.cellWidth * 1.2f) {
            this.cellHeight = (int) (this.cellWidth * 1.2f);
        }
        // The second pass forces every child to exactly the final cell size, which onLayout relies
        // on.
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(
                    View.MeasureSpec.makeMeasureSpec(this.cellWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(this.cellHeight, View.MeasureSpec.EXACTLY)
            );
        }
        // The reported size is rebuilt from cells and padding, so it can be smaller than the size
        // the parent offered.
        setMeasuredDimension(
                (this.cellWidth * this.columns) + getPaddingLeft() + getPaddingRight(),
                (rows * this.cellHeight) + getPaddingTop() + getPaddingBottom()
        );
    }
}
