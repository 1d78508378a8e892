/*
 * Runs the app's main screen. Each search is looked up through Locations on a background thread,
 * and each place picked from the result dialog becomes the route's next point, its distance
 * accumulated from the start. Profiling needs at least two points: their coordinates and distances
 * go to Elevation on another thread, and the result comes back on the UI thread. There each point
 * takes the elevation of its nearest sample, a new route is saved through DatabaseHandler, and the
 * figures go as extras to InfoActivity. The points list and strFrom/strTo hold the current route
 * and are shared by addPoint, profile and openRoute; openRoute reloads a saved route and profiles
 * it again without saving it.
 */
package com.prirebex.elevationprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Launcher screen without a map: builds a route from searched places, profiles it with Elevation,
 * saves it and shows it in InfoActivity; lists, opens and deletes the saved routes.
 */
public class MainActivity extends Activity {

	private EditText txtSearch;
	private Spinner spnDistUnit;
	private Spinner spnEleUnit;
	/**
	 * Hidden until the first point is added, then shows the last place chosen.
	 */
	private BaloonLayout balloon;
	private TextView txtBalloon;
	private ListView lstRoutes;

	private DatabaseHandler db;
	/**
	 * Row positions in lstRoutes index this list, so showRoutes always reloads it together with
	 * the adapter.
	 */
	private List<DBRoute> routes;
	/**
	 * The current route in order; each distance is in metres from the first point, which has
	 * distance 0.
	 */
	private final List<PointSign> points = new ArrayList<PointSign>();
	/**
	 * strFrom is the first place and strTo the last; saveRoute joins them as "from - to", and
	 * openRoute splits that name back.
	 */
	private String strFrom = "";
	private String strTo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setTitle(getString(R.string.app_name) + " " + Version.getVersion());

		txtSearch = findViewById(R.id.txt_search);
		spnDistUnit = findViewById(R.id.spn_dist_unit);
		spnEleUnit = findViewById(R.id.spn_ele_unit);
		balloon = findViewById(R.id.balloon);
		txtBalloon = findViewById(R.id.txt_balloon);
		lstRoutes = findViewById(R.id.lst_routes);

		findViewById(R.id.btn_search).setOnClickListener(v -> search());
		findViewById(R.id.btn_profile).setOnClickListener(v -> profile());
		lstRoutes.setOnItemClickListener((parent, view, position, id) -> openRoute(routes.get(position)));
		// A long press deletes the route at once, with no confirmation, and then rebuilds the list
		// so positions match routes again.
		lstRoutes.setOnItemLongClickListener((parent, view, position, id) -> {
			db.deleteRoute("" + routes.get(position).getRouteID());
			showRoutes();
			return true;
		});

		// The listeners above only reach db when clicked, so db just needs to exist before
		// showRoutes runs.
		db = new DatabaseHandler(this);
		showRoutes();

		// Only warns: a code other than SUCCESS shows a toast, and nothing else on this screen
		// depends on the result.
		int code = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(this);
		if (code != ConnectionResult.SUCCESS) {
			showMessage(LocationServiceErrorMessages.getErrorString(this, code));
		}
	}

	private void showMessage(String strMessage) {
		Toast.makeText(this, strMessage, Toast.LENGTH_LONG).show();
	}

	private void search() {
		// Trimmed, so a query of only spaces gets the type_place message instead of a lookup.
		final String query = txtSearch.getText().toString().trim();
		if (query.length() == 0) {
			showMessage(getString(R.string.type_place));
			return;
		}
		// The geocoder may block, so it is asked off the UI thread.
		new Thread(() -> {
			final List<Locations.Place> matches = Locations.getInstance().getMatches(query, this);
			runOnUiThread(() -> showMatches(matches));
		}).start();
	}

	private void showMatches(final List<Locations.Place> matches) {
		if (matches.isEmpty()) {
			showMessage(getString(R.string.no_match));
			return;
		}
		String[] items = new String[matches.size()];
		for (int i = 0; i < items.length; i++) {
			// Items keep the order of matches, so the index the dialog passes as which selects the
			// same place.
			items[i] = matches.get(i).place + ", " + matches.get(i).country;
		}
		new AlertDialog.Builder(this).setItems(items, (dialog, which) -> addPoint(matches.get(which))).show();
	}

	// Adds a chosen place as the route's next point, its distance added up from the route's start.
	private void addPoint(Locations.Place place) {
		// lat_lon holds "place|country|lat|lon", for example "Kranj|Upper Carniola,
		// Slovenia|46.2389|14.3556", so fields 2 and 3 are the coordinates.
		String[] parts = place.lat_lon.split("\\|");
		PointSign point = new PointSign();
		point.setLat(Double.parseDouble(parts[2]));
		point.setLng(Double.parseDouble(parts[3]));
		// The number is the point's 0-based position, taken before it is added.
		point.setPointNum(points.size());
		if (points.isEmpty()) {
			strFrom = place.place;
		} else {
			PointSign last = points.get(points.size() - 1);
			float[] results = new float[1];
			Location.distanceBetween(last.getLat(), last.getLng(), point.getLat(), point.getLng(), results);
			// Cumulative: the second point gets 0 plus the straight-line metres from the first,
			// and a third adds its own leg to that sum.
			point.setDistance(last.getDistance() + results[0]);
		}
		points.add(point);
		strTo = place.place;

		txtBalloon.setText(place.place + "\n" + place.country);
		balloon.setVisibility(View.VISIBLE);
	}

	private void profile() {
		if (points.size() < 2) {
			showMessage(getString(R.string.two_points));
			return;
		}
		double[] dLat = new double[points.size()];
		double[] dLon = new double[points.size()];
		double[] dDist = new double[points.size()];
		for (int i = 0; i < dLat.length; i++) {
			dLat[i] = points.get(i).getLat();
			dLon[i] = points.get(i).getLng();
			dDist[i] = points.get(i).getDistance();
		}
		runProfile(dLat, dLon, dDist, true);
	}

	// Asks for the path's profile off the UI thread, then saves the route if asked and shows it.
	private void runProfile(final double[] dLat, final double[] dLon, final double[] dDist, final boolean save) {
		new Thread(() -> {
			// Constructing Elevation already carries out the request, which is why it runs on this
			// thread and not on the UI thread.
			final Elevation elevation = new Elevation(dLat, dLon, dDist);
			runOnUiThread(() -> showProfile(elevation, dLat, dLon, dDist, save));
		}).start();
	}

	private void showProfile(Elevation elevation, double[] dLat, double[] dLon, double[] dDist, boolean save) {
		double[] xDist = elevation.getElevationsPathDist();
		double[] yElev = elevation.getElevationsPathElev();
		// The status is checked before the arrays. Any status text other than OK, such as
		// INVALID_REQUEST, is shown as it is and nothing is saved.
		if (!elevation.getElevationsStatus().equals("OK")) {
			showMessage(elevation.getElevationsStatus());
			return;
		}
		if (xDist == null) {
			showMessage(getString(R.string.no_elevations));
			return;
		}

		// Each point takes the elevation of the sample nearest its distance.
		for (PointSign point : points) {
			int nearest = 0;
			for (int i = 1; i < xDist.length; i++) {
				// The strict < keeps the earlier sample on a tie: with samples at 0, 100 and 200
				// m, a point at 150 m takes the one at 100 m.
				if (Math.abs(xDist[i] - point.getDistance()) < Math.abs(xDist[nearest] - point.getDistance())) {
					nearest = i;
				}
			}
			// The cast truncates, so 312.9 m is stored as 312.
			point.setElevation((int) yElev[nearest]);
		}
		if (save) {
			// openRoute passes false here, so reopening a saved route never adds a duplicate.
			saveRoute(dLat, dLon, dDist);
		}

		Intent intent = new Intent(this, InfoActivity.class);
		// The total distance is the last sample's, and the start and end elevations below are the
		// first and last samples, not the points' truncated values.
		intent.putExtra("distance", xDist[xDist.length - 1]);
		intent.putExtra("minElev", elevation.getElevationsPathMinElev());
		intent.putExtra("maxElev", elevation.getElevationsPathMaxElev());
		intent.putExtra("totalGain", elevation.getTotalGain());
		intent.putExtra("totalLoss", elevation.getTotalLoss());
		intent.putExtra("strEleStart", yElev[0]);
		intent.putExtra("strEleEnd", yElev[yElev.length - 1]);
		intent.putExtra("strFrom", strFrom);
		intent.putExtra("strTo", strTo);
		// The spinners' item texts go as they are; InfoActivity picks the conversion by these
		// names.
		intent.putExtra("strDistUnit", spnDistUnit.getSelectedItem().toString());
		intent.putExtra("strEleUnit", spnEleUnit.getSelectedItem().toString());
		startActivity(intent);
	}

	private void saveRoute(double[] dLat, double[] dLon, double[] dDist) {
		// getRouteCount gives the highest route ID, not the number of rows, so the new ID stays
		// unused after deletions: with routes 3 and 7 the next is 8, and an empty table gives 1.
		int routeId = db.getRouteCount() + 1;
		StringBuilder path = new StringBuilder();
		for (int i = 0; i < dLat.length; i++) {
			// Builds, for example, "46.2389,14.3556|46.0569,14.5058".
			path.append(i > 0 ? "|" : "").append(dLat[i]).append(",").append(dLon[i]);
		}
		db.addRoute(routeId, strFrom + " - " + strTo, path.toString(),
				new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		for (PointSign point : points) {
			// Elevation is stored as text; openRoute reads it back with Integer.parseInt.
			db.addPoint(routeId, point.getLat(), point.getLng(), point.getDistance(), "" + point.getElevation(), point.getPointNum());
		}
		for (int i = 0; i < dLat.length; i++) {
			// Poly points repeat the profiled path with its distances, and their index is their
			// number; openRoute profiles from these.
			db.addPolyPoint(routeId, "" + dLat[i], "" + dLon[i], "" + dDist[i], "" + i);
		}
		showRoutes();
	}

	private void showRoutes() {
		routes = db.getAllRoutes();
		List<String> items = new ArrayList<String>();
		for (DBRoute route : routes) {
			items.add(route.getName() + "\n" + route.getDate());
		}
		lstRoutes.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}

	// Makes a saved route the current one and profiles its saved path again.
	private void openRoute(DBRoute route) {
		// Any points gathered before the open are dropped.
		points.clear();
		for (DBPoint dbPoint : db.getAllPoints(route.getRouteID())) {
			PointSign point = new PointSign();
			point.setLat(dbPoint.getLat());
			point.setLng(dbPoint.getLng());
			point.setDistance(dbPoint.getDistance());
			point.setElevation(Integer.parseInt(dbPoint.getElevation()));
			point.setPointNum(dbPoint.getNum());
			points.add(point);
		}
		// "Kranj - Ljubljana" gives Kranj and Ljubljana; a name without " - " makes both the same.
		String[] names = route.getName().split(" - ");
		strFrom = names[0];
		strTo = names[names.length - 1];
		// Only the name is shown, as the country is not saved with the route.
		txtBalloon.setText(strTo);
		balloon.setVisibility(View.VISIBLE);

		List<DBPolyPoint> polyPoints = db.getAllPolyPoints(route.getRouteID());
		double[] dLat = new double[polyPoints.size()];
		double[] dLon = new double[polyPoints.size()];
		double[] dDist = new double[polyPoints.size()];
		for (int i = 0; i < dLat.length; i++) {
			dLat[i] = Double.parseDouble(polyPoints.get(i).getLat());
			dLon[i] = Double.parseDouble(polyPoints.get(i).getLng());
			dDist[i] = Double.parseDouble(polyPoints.get(i).getDistance());
		}
		runProfile(dLat, dLon, dDist, false);
	}
}
