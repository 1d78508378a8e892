/*
 * Checks that getErrorString maps a listed ConnectionResult code to its own message and falls back
 * to the unknown-error text for one that is not listed.
 */
package com.prirebex.elevationprofile;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceErrorMessagesTest {

	@Test
	public void listedCodeGivesItsMessageOthersTheUnknownOne() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(context.getString(R.string.connection_error_network),
				LocationServiceErrorMessages.getErrorString(context, ConnectionResult.NETWORK_ERROR));
		assertEquals(context.getString(R.string.connection_error_unknown),
				LocationServiceErrorMessages.getErrorString(context, ConnectionResult.CANCELED));
	}
}
