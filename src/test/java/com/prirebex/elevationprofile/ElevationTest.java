/*
 * Runs Elevation against the ElevationServer set as this JVM's HTTP proxy, checking the sampled
 * profile, its gain and loss, the splitting of long paths, and how a failing status is passed on.
 */
package com.prirebex.elevationprofile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import stubs.ElevationServer;

public class ElevationTest {

	private static ElevationServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ElevationServer.startAsProxy();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/** A path of n points northwards from Ljubljana, 100 m apart by the distances given. */
	private static Elevation profile(int n, double firstLat) {
		double[] lat = new double[n];
		double[] lon = new double[n];
		double[] dist = new double[n];
		for (int i = 0; i < n; i++) {
			lat[i] = firstLat + i * 0.0009;
			lon[i] = 14.5058;
			dist[i] = i * 100;
		}
		return new Elevation(lat, lon, dist);
	}

	@Test
	public void profilesAPath() {
		Elevation elevation = profile(3, 46.0569);
		assertEquals("OK", elevation.getElevationsStatus());
		double[] dist = elevation.getElevationsPathDist();
		double[] elev = elevation.getElevationsPathElev();
		// Three points give 101 samples, the first at 0 m and the last at 200 m, the path's
		// length.
		assertEquals(101, dist.length);
		assertEquals(0, dist[0], 0);
		assertEquals(200, dist[100], 0.01);
		double gain = 0;
		double loss = 0;
		for (int i = 0; i < elev.length; i++) {
			assertTrue(elev[i] >= elevation.getElevationsPathMinElev() && elev[i] <= elevation.getElevationsPathMaxElev());
			if (i > 0) {
				gain += Math.max(0, elev[i] - elev[i - 1]);
				loss += Math.max(0, elev[i - 1] - elev[i]);
			}
		}
		assertTrue(elevation.getElevationsPathMaxElev() > elevation.getElevationsPathMinElev());
		// Gain and loss must equal the rises and falls between consecutive samples, summed.
		assertEquals(gain, elevation.getTotalGain(), 1e-6);
		assertEquals(loss, elevation.getTotalLoss(), 1e-6);
	}

	@Test
	public void longPathsGoInChunksOf90PointsUpTo1800() {
		Elevation elevation = profile(100, 46.0569);
		assertEquals("OK", elevation.getElevationsStatus());
		// 100 points take two requests. The first ends at point 90 (9000 m), and the second starts
		// there, so 9000 m appears twice, at 100 and 101.
		assertEquals(2, elevation.getIterationsRet());
		double[] dist = elevation.getElevationsPathDist();
		assertEquals(202, dist.length);
		assertEquals(9000, dist[100], 0.01);
		assertEquals(9000, dist[101], 0.01);
		assertEquals(9900, dist[201], 0.01);

		elevation = profile(1800, 46.0569);
		// 1800 points already exceed the limit, and then no path arrays are given.
		assertEquals("To many iterations", elevation.getElevationsStatus());
		assertNull(elevation.getElevationsPathDist());
	}

	@Test
	public void passesOnAStatusOtherThanOk() throws Exception {
		// Latitude 95 makes the server answer INVALID_REQUEST, which Elevation reports as its
		// status with no samples.
		Elevation elevation = profile(3, 95);
		assertEquals("INVALID_REQUEST", elevation.getElevationsStatus());
		assertNull(elevation.getElevationsPathDist());

		// With the server closed the proxy port refuses the connection, so the status is some
		// error other than OK.
		server.stop();
		try {
			elevation = profile(3, 46.0569);
			assertNotEquals("OK", elevation.getElevationsStatus());
		} finally {
			// Restarted in finally so that stopServer still has a running server to stop.
			server = ElevationServer.startAsProxy();
		}
	}
}
