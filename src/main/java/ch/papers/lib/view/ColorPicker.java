/*
 * A color chooser drawn by hand. onDraw splits the width into equal cells across the top three
 * quarters, one per entry of colors, and fills the bottom quarter with the current color.
 * onTouchEvent maps the x of a released touch to a cell, takes that color, redraws and tells the
 * listener.
 */
package ch.papers.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a row of colors to choose from, the default color first, above a bar in the current
 * color. A touched color becomes the current one and is reported to the listener.
 */
public class ColorPicker extends View {

	private final OnColorChangedListener listener;
	private final int[] colors;
	private int color;
	private final Paint paint = new Paint();

	public ColorPicker(Context context, OnColorChangedListener listener, int color, int defaultColor) {
		super(context);
		this.listener = listener;
		this.color = color;
		this.colors = new int[] { defaultColor, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
				Color.BLUE, Color.MAGENTA, Color.BLACK };
		// The minimum height is 200 dp converted to pixels; at density 2.0 it is 400 px.
		setMinimumHeight((int) (200 * context.getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = (float) getWidth() / colors.length;
		float rowHeight = getHeight() * 0.75f;
		for (int i = 0; i < colors.length; i++) {
			paint.setColor(colors[i]);
			canvas.drawRect(i * width, 0, (i + 1) * width, rowHeight, paint);
		}
		paint.setColor(color);
		canvas.drawRect(0, rowHeight, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
			// Scales x to a cell index. For a width of 800 and 8 colors, x = 250 gives 250 * 8 /
			// 800 = 2, which is Color.YELLOW.
			int index = (int) (event.getX() * colors.length / getWidth());
			// The clamp keeps a release outside the view, with negative x or x at least the width,
			// on the first or the last cell.
			color = colors[Math.max(0, Math.min(colors.length - 1, index))];
			invalidate();
			listener.colorChanged(color);
		}
		// Returning true for every event, ACTION_DOWN included, keeps the later move and up events
		// coming to this view.
		return true;
	}
}
