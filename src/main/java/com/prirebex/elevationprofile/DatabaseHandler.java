/*
 * Owns the SQLite file that stores saved routes in three tables tied together only by route_id:
 * routes holds one header row per route, points holds elevation samples, and poly_points holds
 * line coordinates as text. Each read method runs a query, maps every cursor row by column
 * position into a DBRoute, DBPoint or DBPolyPoint, and then closes both the cursor and the helper.
 * Each add or delete method opens a writable database and closes it when done. There are no
 * foreign keys, so deleteRoute clears all three tables itself.
 */
package com.prirebex.elevationprofile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
     
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
     
    // Database Name
    private static final String DATABASE_NAME = "routeManager.db";
    
	//database constructor
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
  //creating tables
    @Override
    public void onCreate(SQLiteDatabase db) {	
    	// The column order here fixes the indexes that the get methods read: routes is route_id,
    	// name, path, date.
    	String CREATE_ROUTES_TABLE = "CREATE TABLE routes"
                + "(route_id INTEGER PRIMARY KEY, name TEXT, path TEXT, date TEXT)";
    	db.execSQL(CREATE_ROUTES_TABLE);
    	// points keeps lat, lon and distance as REAL but elevation as TEXT, and num orders the
    	// samples within a route.
    	String CREATE_POINTS_TABLE = "CREATE TABLE points"
                + "(route_id INTEGER, lat REAL, lon REAL, distance REAL, elevation TEXT, num INTEGER)";
    	db.execSQL(CREATE_POINTS_TABLE);
    	// Every poly_points column except route_id is TEXT, which matches the String fields of
    	// DBPolyPoint.
    	String CREATE_POLY_POINTS_TABLE = "CREATE TABLE poly_points"
                + "(route_id INTEGER, lat TEXT, lon TEXT, distance TEXT, num TEXT)";
    	db.execSQL(CREATE_POLY_POINTS_TABLE);
    }
    
    //upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    	Log.d("DB", "onUpgrade----------------");
    	
        //Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + "routes");
        db.execSQL("DROP TABLE IF EXISTS " + "points");
        db.execSQL("DROP TABLE IF EXISTS " + "poly_points");
        
        //Create tables again
        onCreate(db);
    }
	
  // getting routes Count (highest route_id)
    public int getRouteCount() {
    	int length = 0;
        // max over an empty table still yields one row whose value is NULL, which the loop maps to
        // 0. Otherwise the result is the largest id, not a row count; for example, ids 1, 2 and 5
        // give 5.
        String countQuery = "SELECT max(route_id) route_id FROM routes";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor.moveToFirst()){
        	do{
        		  if (cursor.getString(0) == null){
        			  length = 0;
        		  }else{
        			  length = Integer.parseInt(cursor.getString(0));
        		  }
        		   
        		  }while(cursor.moveToNext());
        		}
 
        cursor.close();
        // Closes the helper's open database; the next call reopens it through getWritableDatabase.
        close();
 
        // return routes count
        return length;
    }
    
    // getting All routes
    public List<DBRoute> getAllRoutes() {
        List<DBRoute> routeList = new ArrayList<DBRoute>();
        // Select All routes Query
        String selectQuery = "SELECT  * FROM routes";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	DBRoute route = new DBRoute();
                // The indexes follow the CREATE column order, so index 2 is path and index 3 is
                // date.
                route.setRouteID(Integer.parseInt(cursor.getString(0)));
                route.setName(cursor.getString(1));
                route.setPath(cursor.getString(2));
                route.setDate(cursor.getString(3));
                // Adding route array
				routeList.add(route);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        close();

        // return route list
        return routeList;
    }
    
 // getting All points
    public List<DBPoint> getAllPoints(int route_id) {
        List<DBPoint> pointList = new ArrayList<DBPoint>();
        // Select All points Query
        String selectQuery = "SELECT * FROM points WHERE route_id = " + route_id + " ORDER BY num";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	DBPoint point = new DBPoint();
            	point.setRouteID(cursor.getInt(0));
            	point.setLat(cursor.getDouble(1));
            	point.setLng(cursor.getDouble(2));
            	point.setDistance(cursor.getDouble(3));
            	point.setElevation(cursor.getString(4));
            	point.setNum(cursor.getInt(5));
            	// Adding point array
				pointList.add(point);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        close();
 
        // return points list
        return pointList;
    }
	
	// getting All poly_points
    public List<DBPolyPoint> getAllPolyPoints(int route_id) {
        List<DBPolyPoint> polyPointList = new ArrayList<DBPolyPoint>();
        // Select All poly_points Query
        String selectQuery = "SELECT * FROM poly_points WHERE route_id = " + route_id;
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	DBPolyPoint polyPoint = new DBPolyPoint();
            	polyPoint.setRouteID(cursor.getInt(0));
            	polyPoint.setLat(cursor.getString(1));
            	polyPoint.setLng(cursor.getString(2));
            	polyPoint.setDistance(cursor.getString(3));
            	polyPoint.setNum(cursor.getString(4));
            	// Adding poly_point array
				polyPointList.add(polyPoint);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        close();
 
        // return poly points list
        return polyPointList;
    }
    
    // Adding routes new path
    void addRoute(int route_id, String name, String path, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put("route_id", route_id);
        values.put("name", name);
        values.put("path", path);
        values.put("date", date);
 
         //Inserting Row
        db.insert("routes", null, values);
        db.close();
    }
    
    // Adding routes new point
    void addPoint(int route_id, double lat, double lon, double distance, String elevation, int num) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put("route_id", route_id);
        values.put("lat", lat);
        values.put("lon", lon);
        values.put("distance", distance);
        values.put("elevation", elevation);
        // num is the key that getAllPoints sorts by when it reads the samples back.
        values.put("num", num);
 
         //Inserting Row
        db.insert("points", null, values);
        db.close();
    }
    
    // Adding routes new poly point
    void addPolyPoint(int route_id, String lat, String lon, String distance, String num) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put("route_id", route_id);
        values.put("lat", lat);
        values.put("lon", lon);
        values.put("distance", distance);
        values.put("num", num);
 
         //Inserting Row
        db.insert("poly_points", null, values);
        db.close();
    }

    // Deleting single route
    public void deleteRoute(String route_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        
        db.delete("routes", "route_id = ?", new String[] { String.valueOf(route_id) });
        db.delete("points", "route_id = ?", new String[] { String.valueOf(route_id) });
        db.delete("poly_points", "route_id = ?", new String[] { String.valueOf(route_id) });
        db.close();
    }
}
