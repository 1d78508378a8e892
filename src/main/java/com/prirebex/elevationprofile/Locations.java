/*
 * Looks up places by free text with the platform Geocoder and turns each hit into a Place. One
 * shared instance is reached through getInstance. getMatches asks for at most 10 addresses in the
 * default locale and builds a display name from the first address line and a region text from
 * later lines. It packs name, region and coordinates into one pipe-separated string. An
 * IOException from the lookup is printed and yields an empty list instead of propagating.
 */
package com.prirebex.elevationprofile;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Locations {

	private static final Locations sInstance = new Locations();

	public static Locations getInstance() {
		return sInstance;
	}

	private Locations() {
	}
	
	
	/**
	 * Immutable result; lat_lon holds place|country|latitude|longitude, with both text parts
	 * trimmed.
	 */
	public static class Place {
		public final String place;
		public final String country;
		public final String lat_lon;

		public Place(String place, String country, String lat_lon) {
			this.place = place;
			this.country = country;
			this.lat_lon = lat_lon;
		}
	}	
	

	public List<Place> getMatches(String query, Context context) {
		
		List<Place> list = new ArrayList<Place>();

		Geocoder mCoder = new Geocoder(context, Locale.getDefault());

		try {
			List<Address> addresses = mCoder.getFromLocationName(query, 10);

			// The geocoder may return null when nothing matches
			if (addresses != null) {
			for (final Address address : addresses) {
				
				String sPlace = address.getAddressLine(0);
				String sCountry;

				// The region joins the last two present lines among indexes 1 to 3: with lines A,
				// B, C it is "B, C", and with only A and B it is just B.
				if (address.getAddressLine(3) != null) {
					sCountry = address.getAddressLine(2) + ", " + address.getAddressLine(3);
				}
				else if (address.getAddressLine(2) != null) {
					sCountry = address.getAddressLine(1) + ", " + address.getAddressLine(2);
				}
				else {
					sCountry = address.getAddressLine(1);
				}
				
				// Missing lines become empty strings so the trims and the joined string below
				// never hit null.
				if (sPlace == null) {
					sPlace = "";
				}
				
				if (sCountry == null) {
					sCountry = "";
				}

				Place thePlace = new Place(	sPlace.trim(),
											sCountry.trim(),
											sPlace.trim() + "|" + sCountry.trim() + "|" + address.getLatitude() + "|" + address.getLongitude());

				list.add(thePlace);
			}
			}
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		return (list != null ? list : Collections.<Place> emptyList());
	}
}
