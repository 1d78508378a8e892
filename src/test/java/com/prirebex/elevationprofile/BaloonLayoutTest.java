/*
 * Draws a BaloonLayout of 80 by 60 pixels into a bitmap and checks that points inside the body and
 * the tip are the translucent white 0xe6ffffff, while both bottom corners stay fully transparent.
 */
package com.prirebex.elevationprofile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaloonLayoutTest {

	@Test
	public void drawsBodyAndTipLeavingTheCornersClear() {
		BaloonLayout balloon = new BaloonLayout(RuntimeEnvironment.getApplication());
		balloon.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		balloon.layout(0, 0, 80, 60);
		Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		balloon.draw(new Canvas(bitmap));

		assertEquals(0xe6ffffff, bitmap.getPixel(40, 20));
		assertEquals(0xe6ffffff, bitmap.getPixel(51, 45));
		// Bottom corners beside the tip: 0 means nothing was drawn there.
		assertEquals(0, bitmap.getPixel(2, 58));
		assertEquals(0, bitmap.getPixel(77, 58));
	}
}
