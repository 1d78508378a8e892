/*
 * Holds the app's version string, returned unchanged by getVersion.
 */
package com.prirebex.elevationprofile;

public class Version {

   private static String strVersion = "2.6";

   public static String getVersion() {
	   	return strVersion;
   }
}
