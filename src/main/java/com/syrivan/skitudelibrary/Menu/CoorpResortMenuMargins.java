package com.syrivan.skitudelibrary.Menu;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrivan.skitudelibrary.R;

/**
 * Spaces the menu grid: the same gap (the screen-width fraction the menu also pads with) between
 * cells of a row and between rows, none after the last row. Full-width rows (banner, widget) only
 * get the gap below.
 */
public class CoorpResortMenuMargins extends RecyclerView.ItemDecoration {

    private int columnsNumber;
    private int itemCount;
    private int spacing;

    public CoorpResortMenuMargins(int columnsNumber, int itemCount, int screenWidth, boolean hasBanner, Resources res) {
        this.columnsNumber = columnsNumber;
        this.itemCount = itemCount;
        this.spacing = (int) (screenWidth * Float.valueOf(res.getString(R.string.homeGeneralPaddingAspectRatio)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        if (lookup.getSpanGroupIndex(position, columnsNumber) < lookup.getSpanGroupIndex(itemCount - 1, columnsNumber)) {
            outRect.bottom = spacing;
        }
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() < columnsNumber) {
            int column = lp.getSpanIndex();
            outRect.left = spacing * column / columnsNumber;
            outRect.right = spacing - (column + 1) * spacing / columnsNumber;
        }
    }
}
