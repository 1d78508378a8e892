/*
 * Queries Locations under Robolectric, checking what a match holds, the order of matches and that
 * an unknown name gives an empty list.
 */
package com.prirebex.elevationprofile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

	@Test
	public void findsEachMatchingPlaceOrNone() {
		List<Locations.Place> matches = Locations.getInstance().getMatches("kranj", RuntimeEnvironment.getApplication());
		// The lowercase query matches two names starting with Kranj, in the order asserted.
		assertEquals(2, matches.size());
		assertEquals("Kranj", matches.get(0).place);
		assertEquals("Upper Carniola, Slovenia", matches.get(0).country);
		// lat_lon holds name, region, latitude and longitude joined by |, which MainActivity
		// splits.
		assertEquals("Kranj|Upper Carniola, Slovenia|46.2389|14.3556", matches.get(0).lat_lon);
		assertEquals("Kranjska Gora", matches.get(1).place);

		assertTrue(Locations.getInstance().getMatches("Atlantis", RuntimeEnvironment.getApplication()).isEmpty());
	}
}
