/*
 * Drives MainActivity under Robolectric through search, pick, profile, save, open and delete, with
 * ElevationServer as this JVM's HTTP proxy answering the profile requests. The helpers idle the
 * main looper until a toast, a dialog or a started activity appears, so results that the
 * activity's threads post with runOnUiThread arrive. The second test checks each message for
 * missing input.
 */
package com.prirebex.elevationprofile;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubs.AppHost;
import stubs.ElevationServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Shared by both tests; started once and stopped after the last.
	 */
	private static ElevationServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ElevationServer.startAsProxy();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static void search(MainActivity activity, String query) throws Exception {
		// Counted before the click, so only a new toast ends the wait.
		int toasts = ShadowToast.shownToastCount();
		// Cleared so that a dialog from an earlier search does not end the wait at once.
		ShadowAlertDialog.reset();
		((TextView) activity.findViewById(R.id.txt_search)).setText(query);
		activity.findViewById(R.id.btn_search).performClick();
		AppHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts || ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	private static Bundle profiled(MainActivity activity) throws Exception {
		// Peeking leaves the intent in place, so the next line can still take it.
		AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getExtras();
	}

	@Test
	public void searchProfileSaveOpenAndDelete() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Elevation Profile 2.6", activity.getTitle().toString());
		// Robolectric has no Play services, so onCreate shows the connection_error_invalid toast.
		assertEquals(activity.getString(R.string.connection_error_invalid), ShadowToast.getTextOfLatestToast());

		search(activity, "Kranj");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		search(activity, "ljubljana");
		assertEquals("Ljubljana, Central Slovenia, Slovenia", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
		// Picks Ljubljana as the second point, making Kranj the start and Ljubljana the end.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Ljubljana\nCentral Slovenia, Slovenia", ((TextView) activity.findViewById(R.id.txt_balloon)).getText().toString());
		((Spinner) activity.findViewById(R.id.spn_dist_unit)).setSelection(2);
		((Spinner) activity.findViewById(R.id.spn_ele_unit)).setSelection(1);

		activity.findViewById(R.id.btn_profile).performClick();
		Bundle info = profiled(activity);
		float[] metres = new float[1];
		Location.distanceBetween(46.2389, 14.3556, 46.0569, 14.5058, metres);
		// With two points the profiled distance is their straight-line distance, allowed to differ
		// by 1 m.
		assertEquals(metres[0], info.getDouble("distance"), 1);
		assertEquals("Kranj", info.getString("strFrom"));
		assertEquals("Ljubljana", info.getString("strTo"));
		// Positions 2 and 1 of the two spinners are Mile and Foot, passed on as their texts.
		assertEquals("Mile", info.getString("strDistUnit"));
		assertEquals("Foot", info.getString("strEleUnit"));
		double start = info.getDouble("strEleStart");
		double end = info.getDouble("strEleEnd");
		assertTrue(info.getDouble("minElev") <= Math.min(start, end) && Math.max(start, end) <= info.getDouble("maxElev"));
		// Gain minus loss must equal the end elevation minus the start elevation.
		assertEquals(end - start, info.getDouble("totalGain") - info.getDouble("totalLoss"), 0.01);

		DatabaseHandler db = new DatabaseHandler(activity);
		List<DBRoute> routes = db.getAllRoutes();
		assertEquals(1, routes.size());
		assertEquals("Kranj - Ljubljana", routes.get(0).getName());
		// The saved path is the two picked coordinates in order.
		assertEquals("46.2389,14.3556|46.0569,14.5058", routes.get(0).getPath());
		List<DBPoint> points = db.getAllPoints(1);
		assertEquals(2, points.size());
		// The saved point elevations are the start and end samples truncated to int.
		assertEquals("" + (int) start, points.get(0).getElevation());
		assertEquals("" + (int) end, points.get(1).getElevation());
		assertEquals(2, db.getAllPolyPoints(1).size());

		ListView list = activity.findViewById(R.id.lst_routes);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Opening the saved route profiles it again and must give the same distance and names.
		Bundle opened = profiled(activity);
		assertEquals(info.getDouble("distance"), opened.getDouble("distance"), 0);
		assertEquals("Kranj", opened.getString("strFrom"));
		assertEquals("Ljubljana", opened.getString("strTo"));
		// Still one route: opening does not save.
		assertEquals(1, db.getAllRoutes().size());

		// The long-press listener is called directly and must empty both the list and the table.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(db.getAllRoutes().isEmpty());
	}

	@Test
	public void saysWhatIsMissing() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Only spaces: trimmed to empty, so type_place is shown.
		search(activity, " ");
		assertEquals(activity.getString(R.string.type_place), ShadowToast.getTextOfLatestToast());
		search(activity, "Atlantis");
		assertEquals(activity.getString(R.string.no_match), ShadowToast.getTextOfLatestToast());
		search(activity, "Bled");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		activity.findViewById(R.id.btn_profile).performClick();
		// One point only: two_points is shown, and no InfoActivity is started.
		assertEquals(activity.getString(R.string.two_points), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
