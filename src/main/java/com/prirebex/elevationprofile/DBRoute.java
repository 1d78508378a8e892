/*
 * Holds one row of the routes table: an integer id with name, date and path strings.
 * DatabaseHandler.getAllRoutes fills it through the setters.
 */
package com.prirebex.elevationprofile;

public class DBRoute {
     
    int _route_id;
    String _name;
	String _date;
	String _path;
     
    // Empty constructor
    public DBRoute(){
         
    }
    // constructor
    public DBRoute(int id, String name, String date, String path){
        this._route_id = id;
        this._name = name;
        this._date = date;
        this._path = path;
    }
     
    // getting ID
    public int getRouteID(){
        return this._route_id;
    }
     
    // setting id
    public void setRouteID(int id){
        this._route_id = id;
    }
     
    // getting name
    public String getName(){
        return this._name;
    }
     
    // setting name
    public void setName(String name){
        this._name = name;
    }
    
    // getting date
    public String getDate(){
        return this._date;
    }
     
    // setting date
    public void setDate(String date){
        this._date = date;
    }
    
    // getting path
    public String getPath(){
        return this._path;
    }
     
    // setting path
    public void setPath(String path){
        this._path = path;
    }
}
