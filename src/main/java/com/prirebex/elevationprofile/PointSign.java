/*
 * Mutable record for one point of a route drawn on a Google map: its coordinates, the marker and
 * polyline that show it, a distance, a point number and a whole-number elevation. Fields start at
 * zero or null and change only through the setters, which store values without any checks.
 */
package com.prirebex.elevationprofile;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

public class PointSign {
	
	private double lat;
	private double lng;
	private Marker marker;
	private Polyline poly;
	private double distance;
	private int pointNum;
	private int elevation; 
	
	
	public void setLat(double iLat) {
		lat = iLat;
	}
	
	public void setLng(double iLng) {
		lng = iLng;
	}
	
	public void setMarker(Marker mMarker) {
		marker = mMarker;
	}
	
	public void setPoly(Polyline pPoly) {
		poly = pPoly;
	}
	
	public void setDistance(double dDistance) {
		distance = dDistance;
	}
	
	public void setPointNum(int iPointNum) {
		pointNum = iPointNum;
	}
	
	public void setElevation(int iElevation) {
		elevation = iElevation;
	}
	
	public Marker getMarker() {
		return marker;
	}
	
	public Polyline getPoly() {
		return poly;
	}
	
	public double getDistance() {
		return distance;
	}
	
	public int getPointNum() {
		return pointNum;
	}
	
	public int getElevation() {
		return elevation;
	}
	
	public double getLat() {
		return lat;
	}
	
	public double getLng() {
		return lng;
	}
}
