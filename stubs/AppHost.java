// Start of the app on this machine, standing in for a device: Robolectric hosts MainActivity with the
// stand-ins of stubs/ (ElevationServer through http.proxyHost and http.proxyPort, GeocoderShadow), and
// the user's steps, given as -Dsteps="search Kranj; pick 0; ...", are done on its views one by one.
package stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirebex.elevationprofile.InfoActivity;
import com.prirebex.elevationprofile.MainActivity;
import com.prirebex.elevationprofile.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		ElevationServer server = ElevationServer.startAsProxy();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Activity info = null;
		System.out.println("  (" + ShadowToast.getTextOfLatestToast() + ")");
		print(main);
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] words = step.trim().split(" ", 2);
			String word = words.length > 1 ? words[1] : "";
			int toasts = ShadowToast.shownToastCount();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("> " + step.trim());
			ListView routes = main.findViewById(R.id.lst_routes);
			switch (words[0]) {
			case "search":
				((TextView) main.findViewById(R.id.txt_search)).setText(word);
				main.findViewById(R.id.btn_search).performClick();
				idleUntil(() -> ShadowToast.shownToastCount() > toasts || ShadowAlertDialog.getLatestAlertDialog() != dialog);
				break;
			case "pick":
				shadowOf(dialog).clickOnItem(Integer.parseInt(word));
				break;
			case "distance":
			case "elevation":
				Spinner spinner = main.findViewById(words[0].equals("distance") ? R.id.spn_dist_unit : R.id.spn_ele_unit);
				for (int i = 0; i < spinner.getCount(); i++) {
					if (spinner.getItemAtPosition(i).equals(word)) spinner.setSelection(i);
				}
				break;
			case "profile":
				main.findViewById(R.id.btn_profile).performClick();
				info = showInfo(main, toasts);
				break;
			case "open":
				routes.performItemClick(null, Integer.parseInt(word), 0);
				info = showInfo(main, toasts);
				break;
			case "up":
				if (info == null) break;
				shadowOf(info).clickMenuItem(android.R.id.home);
				System.out.println("  (info screen finished: " + info.isFinishing() + ")");
				info = null;
				break;
			case "delete":
				routes.getOnItemLongClickListener().onItemLongClick(routes, null, Integer.parseInt(word), 0);
				break;
			default:
				System.out.println("steps: search PLACE, pick N, distance UNIT, elevation UNIT, profile, up, open N, delete N");
			}
			ShadowLooper.idleMainLooper();
			if (ShadowToast.shownToastCount() > toasts) System.out.println("  (" + ShadowToast.getTextOfLatestToast() + ")");
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != null && latest.isShowing()) {
				for (int i = 0; i < shadowOf(latest).getItems().length; i++) System.out.println("  pick " + i + ": " + shadowOf(latest).getItems()[i]);
			}
			print(info == null ? main : info);
		}
		server.stop();
	}

	/** Waits for the profile; the info screen that it starts, or null where it fails. */
	private static Activity showInfo(MainActivity main, int toasts) throws InterruptedException {
		idleUntil(() -> ShadowToast.shownToastCount() > toasts || shadowOf(main).peekNextStartedActivity() != null);
		Intent info = shadowOf(main).getNextStartedActivity();
		// Unlike a device, the info screen is built from the started intent only here, after the
		// wait, and is not shown over MainActivity; "up" just finishes it, and printing then
		// returns to MainActivity.
		return info == null ? null : Robolectric.buildActivity(InfoActivity.class, info).setup().get();
	}

	/** Runs the main looper, as a device would, until the condition holds or 20 s have passed. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The main looper here runs only when idled, unlike a device's, so results that
		// MainActivity's threads post with runOnUiThread arrive only in this loop; after 20 s it
		// returns without failing.
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getTitle());
		print(activity.findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof Spinner) {
			System.out.println(indent + "<" + ((Spinner) view).getSelectedItem() + ">");
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) System.out.println(indent + i + ": " + list.getItemAtPosition(i).toString().replace("\n", ", "));
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(indent + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]").toString().replace("\n", ", "));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
