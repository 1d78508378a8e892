// Stand-in for the backend of Android's Geocoder, which a machine without Google's services lacks:
// a Robolectric shadow whose getFromLocationName looks places up in stubs/gazetteer.csv.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class GeocoderShadow {

	/** At most maxResults places whose name holds locationName, case aside: lines place, region, country. */
	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		List<Address> addresses = new ArrayList<Address>();
		// A null locationName throws NullPointerException here, unlike Android's Geocoder, which
		// throws IllegalArgumentException for a null name.
		String name = locationName.toLowerCase(Locale.ROOT);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				GeocoderShadow.class.getResourceAsStream("/gazetteer.csv"), StandardCharsets.UTF_8))) {
			for (String line = in.readLine(); line != null && addresses.size() < maxResults; line = in.readLine()) {
				String[] fields = line.split(";");
				if (fields[0].toLowerCase(Locale.ROOT).contains(name)) {
					Address address = new Address(Locale.getDefault());
					address.setAddressLine(0, fields[0]);
					address.setAddressLine(1, fields[1]);
					address.setAddressLine(2, fields[2]);
					address.setLatitude(Double.parseDouble(fields[3]));
					address.setLongitude(Double.parseDouble(fields[4]));
					addresses.add(address);
				}
			}
		}
		return addresses;
	}
}
