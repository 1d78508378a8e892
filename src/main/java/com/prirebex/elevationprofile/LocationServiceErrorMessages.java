/*
 * Translates a Google Play services ConnectionResult error code into a user-facing message taken
 * from the app's string resources through the given context. Each code listed in the switch has
 * its own string. Any other code, success included, falls to the generic unknown-error string, so
 * the caller always receives a message.
 */
package com.prirebex.elevationprofile;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.ConnectionResult;

public class LocationServiceErrorMessages {
	
	/**
	 * Private so the class is used only through its static method and is never instantiated.
	 */
	private LocationServiceErrorMessages(){
		
	}
	
	/**
	 * Needs a non-null context to reach the resources; exactly one case runs and picks the string
	 * that is returned.
	 */
	public static String getErrorString(Context context, int errorCode) {
		
		String mMessageText;
		Resources mResources = context.getResources();
		
		switch (errorCode) {
		case ConnectionResult.DEVELOPER_ERROR:
			mMessageText = mResources.getString(R.string.connection_error_misconfigured);
			break;
		case ConnectionResult.INTERNAL_ERROR:
			mMessageText = mResources.getString(R.string.connection_error_internal);
			break;
		case ConnectionResult.INVALID_ACCOUNT:
			mMessageText = mResources.getString(R.string.connection_error_invalid_account);
			break;
		case ConnectionResult.LICENSE_CHECK_FAILED:
			mMessageText = mResources.getString(R.string.connection_error_license_check_failed);
			break;
		case ConnectionResult.NETWORK_ERROR:
			mMessageText = mResources.getString(R.string.connection_error_network);
			break;
		case ConnectionResult.RESOLUTION_REQUIRED:
			mMessageText = mResources.getString(R.string.connection_error_needs_resolution);
			break;
		case ConnectionResult.SERVICE_DISABLED:
			mMessageText = mResources.getString(R.string.connection_error_disabled);
			break;
		case ConnectionResult.SERVICE_INVALID:
			mMessageText = mResources.getString(R.string.connection_error_invalid);
			break;
		case ConnectionResult.SERVICE_MISSING:
			mMessageText = mResources.getString(R.string.connection_error_missing);
			break;
		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			mMessageText = mResources.getString(R.string.connection_error_outdated);
			break;
		case ConnectionResult.SIGN_IN_REQUIRED:
			mMessageText = mResources.getString(R.string.connection_error_sign_in_required);
			break;
		default:
			mMessageText = mResources.getString(R.string.connection_error_unknown);
			break;
		}
		return mMessageText;
	}

}
