/*
 * Paints a white, mostly opaque rounded box with a downward triangular tip behind the layout's
 * children, so the LinearLayout looks like a speech balloon. All of this drawing happens in
 * dispatchDraw, and the children are drawn on top of it afterwards.
 */
package com.prirebex.elevationprofile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Layout drawn as a semi-transparent rounded balloon with a tip pointing down,
// used as the background of a marker info window
public class BaloonLayout extends LinearLayout
{
	public BaloonLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BaloonLayout(Context context)
	{
		super(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Transparent panel covering the whole layout
		Paint paint = new Paint();
		paint.setARGB(0, 0, 0, 0);
		RectF rect = new RectF();
		rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
		canvas.drawRoundRect(rect, 5, 5, paint);

		// Balloon body in the upper two thirds and its tip below
		RectF bodyRect = new RectF();
		// Integer division runs before the multiply, so a height of 100 gives a body bottom of
		// 33*2 = 66, which leaves the lower third for the tip.
		bodyRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight()/3*2);
		paint.setARGB(230, 255, 255, 255);
		canvas.drawRoundRect(bodyRect, 10, 10, paint);
		Path trianglePath = new Path();
		// The triangle's base runs from 5/8 to 3/4 of the width along the body's bottom edge, and
		// its tip meets the bottom edge at half the width; for example, a width of 160 gives a
		// base from 100 to 120 and a tip at 80.
		trianglePath.moveTo(getMeasuredWidth()/8*5,getMeasuredHeight()/3*2);
		trianglePath.lineTo(getMeasuredWidth()/2, getMeasuredHeight());
		trianglePath.lineTo(getMeasuredWidth()/4*3, getMeasuredHeight()/3*2);
		canvas.drawPath(trianglePath, paint);
		// This is called last so that the child views paint over the balloon.
		super.dispatchDraw(canvas);
	}
}
