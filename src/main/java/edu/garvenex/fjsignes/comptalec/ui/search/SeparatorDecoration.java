package edu.garvenex.fjsignes.comptalec.ui.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * A line of the given colour and height (in dp) between the rows of a list.
 */
public class SeparatorDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public SeparatorDecoration(Context context, int color, float heightDp) {
        paint.setColor(color);
        height = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < state.getItemCount() - 1)
            outRect.set(0, 0, 0, height);
        else
            outRect.setEmpty();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
        }
    }
}
