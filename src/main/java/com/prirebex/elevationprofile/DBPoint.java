/*
 * Holds one row of the points table: a sampled location on a route, with its latitude, longitude,
 * distance along the route, elevation kept as text and its position num.
 * DatabaseHandler.getAllPoints fills instances through the setters in column order, and addPoint
 * takes the same values as separate arguments.
 */
package com.prirebex.elevationprofile;

public class DBPoint {
     
    int _route_id;
    double _lat;
	double _lng;
	double _distance;
	/**
	 * Kept as a String to match the TEXT elevation column, unlike the coordinates and distance,
	 * which are numeric.
	 */
	String _elevation;
	/**
	 * Sort key within a route, because getAllPoints returns its rows ORDER BY num.
	 */
	int _num;
     
    // Empty constructor
    public DBPoint(){
         
    }
    // constructor
    public DBPoint(int route_id, double lat, double lon, double distance, String elevation, int num){
        this._route_id = route_id;
        this._lat = lat;
        this._lng = lon;
        this._distance = distance;
        this._elevation = elevation;
        this._num = num;
    }
     
    // getting route_id
    public int getRouteID(){
        return this._route_id;
    }
     
    // setting route_id
    public void setRouteID(int route_id){
        this._route_id = route_id;
    }
     
    // getting lat
    public double getLat(){
        return this._lat;
    }
     
    // setting lat
    public void setLat(double lat){
        this._lat = lat;
    }
    
    // getting lng
    public double getLng(){
        return this._lng;
    }
     
    // setting lng
    public void setLng(double lng){
        this._lng = lng;
    }
    
    // getting distance
    public double getDistance(){
        return this._distance;
    }
     
    // setting distance
    public void setDistance(double distance){
        this._distance = distance;
    }
    
    // getting elevation
    public String getElevation(){
        return this._elevation;
    }
     
    // setting elevation
    public void setElevation(String elevation){
        this._elevation = elevation;
    }
    
    // getting num
    public int getNum(){
        return this._num;
    }
     
    // setting num
    public void setNum(int num){
        this._num = num;
    }
}
