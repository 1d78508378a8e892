/*
 * Holds one row of the poly_points table, where every column except route_id is TEXT, so latitude,
 * longitude, distance and num are all carried as strings. DatabaseHandler.getAllPolyPoints builds
 * these objects from the cursor columns in table order.
 */
package com.prirebex.elevationprofile;

public class DBPolyPoint {
     
    int _route_id;
    String _lat;
	String _lng;
	String _distance;
	/**
	 * Stored and read as text, and getAllPolyPoints applies no ORDER BY, so rows are not returned
	 * sorted by num.
	 */
	String _num;
     
    // Empty constructor
    public DBPolyPoint(){
         
    }
    // constructor
    public DBPolyPoint(int route_id, String lat, String lon, String distance, String num){
        this._route_id = route_id;
        this._lat = lat;
        this._lng = lon;
        this._distance = distance;
        this._num = num;
    }
     
    // getting ID
    public int getRouteID(){
        return this._route_id;
    }
     
    // setting id
    public void setRouteID(int route_id){
        this._route_id = route_id;
    }
     
    // getting lat
    public String getLat(){
        return this._lat;
    }
     
    // setting lat
    public void setLat(String lat){
        this._lat = lat;
    }
    
    // getting lng
    public String getLng(){
        return this._lng;
    }
     
    // setting lng
    public void setLng(String lng){
        this._lng = lng;
    }
    
    // getting distance
    public String getDistance(){
        return this._distance;
    }
     
    // setting distance
    public void setDistance(String distance){
        this._distance = distance;
    }
    
    // getting num
    public String getNum(){
        return this._num;
    }
     
    // setting num
    public void setNum(String num){
        this._num = num;
    }
}
