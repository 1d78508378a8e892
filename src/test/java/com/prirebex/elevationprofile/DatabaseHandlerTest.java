/*
 * Checks DatabaseHandler against Robolectric's SQLite: what the route count means, the order of
 * points, and that deleting a route removes its rows from all three tables.
 */
package com.prirebex.elevationprofile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	/**
	 * Robolectric gives each test a fresh application, so every test starts with empty tables.
	 */
	private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	@Test
	public void routeCountIsTheHighestRouteId() {
		assertEquals(0, db.getRouteCount());
		db.addRoute(3, "A - B", "1.0,2.0|3.0,4.0", "2026-12-16");
		db.addRoute(7, "C - D", "5.0,6.0|7.0,8.0", "2026-12-16");
		// 7, not 2: the count is the highest route ID, which MainActivity adds 1 to for a new
		// route.
		assertEquals(7, db.getRouteCount());
	}

	@Test
	public void pointsComeInNumOrder() {
		// Added out of order; getAllPoints must return them sorted by num 0, 1, 2.
		db.addPoint(1, 46.2, 14.2, 200, "320", 2);
		db.addPoint(1, 46.0, 14.0, 0, "300", 0);
		db.addPoint(1, 46.1, 14.1, 100, "310", 1);
		List<DBPoint> points = db.getAllPoints(1);
		for (int num = 0; num < 3; num++) {
			assertEquals(num, points.get(num).getNum());
			assertEquals(46.0 + num / 10.0, points.get(num).getLat(), 1e-9);
			assertEquals("" + (300 + num * 10), points.get(num).getElevation());
		}
	}

	@Test
	public void deleteRouteRemovesThatRouteOnly() {
		for (int id = 1; id <= 2; id++) {
			db.addRoute(id, "A - B", "1.0,2.0|3.0,4.0", "2026-12-16");
			db.addPoint(id, 1.0, 2.0, 0, "10", 0);
			db.addPolyPoint(id, "1.0", "2.0", "0.0", "0");
		}
		// The ID goes as a string, as MainActivity passes it; route 2's point and poly point must
		// survive.
		db.deleteRoute("1");
		assertEquals(1, db.getAllRoutes().size());
		assertEquals(2, db.getAllRoutes().get(0).getRouteID());
		assertEquals(0, db.getAllPoints(1).size());
		assertEquals(0, db.getAllPolyPoints(1).size());
		assertEquals(1, db.getAllPoints(2).size());
		assertEquals(1, db.getAllPolyPoints(2).size());
	}
}
