/*
 * Starts InfoActivity with fixed profile extras and reads its text views, checking unit
 * conversion, truncation of elevations, the difference between end and start, and that the home
 * button closes the screen.
 */
package com.prirebex.elevationprofile;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	private InfoActivity start(String strDistUnit, String strEleUnit) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
		intent.putExtra("distance", 2500.0);
		intent.putExtra("minElev", 300.4);
		intent.putExtra("maxElev", 1234.9);
		intent.putExtra("strEleStart", 1000.2);
		intent.putExtra("strEleEnd", 1234.9);
		intent.putExtra("totalGain", 500.6);
		intent.putExtra("totalLoss", 265.9);
		intent.putExtra("strFrom", "Kranj");
		intent.putExtra("strTo", "Ljubljana");
		intent.putExtra("strDistUnit", strDistUnit);
		intent.putExtra("strEleUnit", strEleUnit);
		return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
	}

	private static String[] texts(InfoActivity activity, int... ids) {
		String[] texts = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			texts[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
		}
		return texts;
	}

	/**
	 * Order shared by the expected strings below: distance, minimum, maximum, start, finish, start
	 * and end elevation, gain, loss, difference.
	 */
	private static final int[] IDS = { R.id.txt_distance, R.id.txt_min_elevation, R.id.txt_max_elevation, R.id.txt_start,
			R.id.txt_finish, R.id.txt_ele_start, R.id.txt_ele_end, R.id.txt_total_gain, R.id.txt_total_loss, R.id.txt_diff };

	@Test
	public void showsTheProfileInTheChosenUnitsAndUpCloses() {
		InfoActivity activity = start("Kilometer", "Meter");
		// 2500 m shows as 2.5 km; 300.4 and 1234.9 are truncated to 300 and 1234; the difference
		// 1234.9 − 1000.2 = 234.7 shows as 234.
		assertEquals(String.join("|", "2.5 km", "300 m", "1234 m", "Kranj", "Ljubljana", "1000 m", "1234 m", "500 m", "265 m", "234 m"),
				String.join("|", texts(activity, IDS)));

		activity = start("Mile", "Foot");
		// 2500 / 1609.344 ≈ 1.553 gives 1.55 mi; 1000.2 m × 3.28084 ≈ 3281.5 gives 3281 ft; the
		// difference 234.7 m ≈ 770.0 ft.
		assertEquals(String.join("|", "1.55 mi", "985 ft", "4051 ft", "Kranj", "Ljubljana", "3281 ft", "4051 ft", "1642 ft", "872 ft", "770 ft"),
				String.join("|", texts(activity, IDS)));

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void convertsEachDistanceUnit() {
		// 2500 / 1852 ≈ 1.3499 shows as 1.35, 2500 / 0.9144 ≈ 2734.03 yd and 2500 × 3.28084 ≈
		// 8202.1 ft.
		String[][] cases = { { "Meter", "2500.0 m" }, { "Nautical Mile", "1.35 nmi" }, { "Yard", "2734.03 yd" }, { "Foot", "8202.1 ft" } };
		for (String[] unit : cases) {
			assertEquals(unit[1], texts(start(unit[0], "Meter"), R.id.txt_distance)[0]);
		}
	}
}
