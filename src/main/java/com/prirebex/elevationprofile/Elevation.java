/*
 * In its constructor, fetches an elevation profile for a route from the Google Elevation API. It
 * splits the route's points into chunks of up to 91 points that overlap at their boundaries and
 * asks for 101 evenly spaced samples along each chunk. The sample elevations and their running
 * distances are appended to two vectors, while min, max, total gain and total loss are updated
 * sample by sample. After construction the getters only read these results, and status holds OK,
 * the last non-OK API status, an iteration-limit message or the text of an exception.
 */
package com.prirebex.elevationprofile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Elevation
{
	int outPoints = 101; // number of samples requested per Google API request
	int inPoints = 90; // number of shape points per Google API request
	double[] xDist = new double[outPoints];
	double[] yElev = new double[outPoints];
	double minElev = 0;
	double maxElev = 0;
	double totalGain = 0;
	double totalLoss = 0;
	/**
	 * Samples collected across all chunks in request order; the path getters copy them into
	 * arrays.
	 */
	Vector<Double> vDist = new Vector<Double>();
	Vector<Double> vElev = new Vector<Double>();
	/**
	 * Running distance carried from one chunk into the next, so each chunk's samples continue
	 * where the previous chunk ended.
	 */
	double distance = 0;
	int iterationsRet;
	String status;


	public Elevation(double[] dLat, double[] dLon, double[] dDistA) {

		minElev = 0;
		maxElev = 0;
		vDist.clear();
		vElev.clear();

		// With 200 points, iterations = 200/90+1 = 3 and mod = 20, which gives the chunks 0..90,
		// 90..180 and 180..199; consecutive chunks share their boundary point.
		int iterations = dLat.length/inPoints + 1;
		int mod = dLat.length % inPoints;
		String strStatusAll = "OK";
		try
		{
			// More than 20 chunks, which means 1800 or more points, are refused without any
			// request being sent.
			if(iterations <= 20)
			{
			for(int p = 1; p <= iterations; p++)
			{
				int start = inPoints * p - inPoints;
				int limit;
				double dChunkDistance;

				if(p == iterations)
				{
					// The last chunk ends at the final point, start+mod-1; when mod is 0 this
					// falls below start and the chunk is skipped.
					limit = start + mod;
					limit--;
					if(start <= limit)
					{
						// Sample spacing is the chunk's distance span divided by the 100 gaps
						// between 101 samples, so a span of 5 gives 0.05.
						dChunkDistance = (dDistA[dDistA.length-1] - dDistA[start]) / (outPoints-1);
					}
					else
					{
						dChunkDistance = 0;
					}
				}
				else
				{
					// A non-final chunk ends on the next chunk's start point. With 180 points and
					// mod 0, the second chunk stops at 179 because index 180 does not exist, and
					// the empty last chunk is skipped.
					limit = p*inPoints;
					
					// avoid double transfer of points for last iteration
					if(mod == 0 && iterations - p == 1)
						limit--;

					if(mod == 0)
					{
						// the chunk spans points start to limit, and limit is one less when the next iteration is the last
						dChunkDistance = (dDistA[limit]-dDistA[start]) / (outPoints-1);
					}
					else
					{
						// When mod is not 0, limit equals inPoints*p, so this span matches the one
						// computed in the mod==0 branch.
						dChunkDistance = (dDistA[inPoints*p]-dDistA[start]) / (outPoints-1);
					}
				}

				// A chunk with a single point sends no request, so a one-point route gathers no
				// samples, and the path getters then return null.
				if(start < limit)
				{
					String url = "http://maps.googleapis.com/maps/api/elevation/xml?path=";

					// Points are written as lat,lon pairs separated by "|", and the last pair gets
					// no trailing separator.
					for(int r = start; r <= limit; r++)
					{ 
						url = url + dLat[r] + "," + dLon[r];
						if(r+1 <= limit)
							url = url + "|";
					}
					

					url = url + "&samples=" + outPoints + "&sensor=false"; 

					final BigDecimal bd = new BigDecimal(Double.toString(dChunkDistance));
					// The spacing is rounded to 4 decimals before it is added to the running
					// distance.
					dChunkDistance = bd.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();


					// Start trying to get data from Google
					StringBuffer xmlLine = new StringBuffer();
					URL requestURI = new URL(url);
					URLConnection conn = requestURI.openConnection();
					// The request body is empty: the output stream is only opened and flushed, and
					// then the response is read line by line into xmlLine.
					conn.setDoOutput(true);

					try (OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream()))
					{
						wr.flush();

						try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream())))
						{
							String line;
							while ((line = rd.readLine()) != null) {xmlLine.append(line);}
						}
					}

					// Cursor to easily iterate through XML tags
					DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(xmlLine.toString()));

					// If the ElevationResponse element is missing, elementRes is null and the next
					// call throws, which the outer catch turns into the status text.
					Document doc = db.parse(is); 
					NodeList nodesRes = doc.getElementsByTagName("ElevationResponse");
					Element elementRes = (Element) nodesRes.item(0);
					NodeList nodes = elementRes.getElementsByTagName("result"); 

					NodeList nodeStatus = elementRes.getElementsByTagName("status"); 
					Element elemStatus = (Element) nodeStatus.item(0);
					String strStatus = getCharacterDataFromElement(elemStatus);
					// Only non-OK statuses overwrite strStatusAll, so a later error replaces an
					// earlier one and an OK response never resets it.
					if(!strStatus.equals("OK"))
						strStatusAll = strStatus;

					// Iterate through result tags
					for (int l = 0; l < nodes.getLength(); l++) 
					{
						Element element = (Element) nodes.item(l); 
						NodeList nodeElevation = element.getElementsByTagName("elevation"); 
						Element elemElevation = (Element) nodeElevation.item(0); 
						String strElevation = getCharacterDataFromElement(elemElevation); 

						// A missing elevation text comes back as "?", which parseDouble rejects;
						// the outer catch then stops all remaining chunks.
						final BigDecimal elevationRounded = new BigDecimal(Double.toString(Double.parseDouble(strElevation))).setScale(2, BigDecimal.ROUND_HALF_UP);
						yElev[l] = elevationRounded.doubleValue();  

						vElev.add(elevationRounded.doubleValue());

						// min and max are seeded from the very first sample, so the default values
						// of 0 cannot win.
						if(l == 0 && p ==1)
						{
							minElev = yElev[l];
							maxElev = yElev[l];
						}
						if (yElev[l] < minElev){
							minElev = yElev[l];
						}
						if (yElev[l] > maxElev){
							maxElev = yElev[l];
						}

						//Elevation Gain and Loss
						if(l > 0){
							if (yElev[l] > yElev[l-1]){
								totalGain = totalGain + yElev[l] - yElev[l-1];
							} 
							if (yElev[l] < yElev[l-1]){
								totalLoss = totalLoss + yElev[l-1] - yElev[l];
							} 
						}

						final BigDecimal distanceRounded = new BigDecimal(Double.toString(distance)).setScale(2, BigDecimal.ROUND_HALF_UP);
						xDist[l] = distanceRounded.doubleValue();

						vDist.add(distanceRounded.doubleValue());

						// distance is not advanced after a chunk's last sample, so the next
						// chunk's first sample, taken at the shared boundary point, reports the
						// same distance.
						if(nodes.getLength() - l > 1)
							distance = distance + dChunkDistance;

						// round the accumulated distance to 4 decimals
						distance = new BigDecimal(Double.toString(distance)).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
					}
				}
			}
			} else {
				strStatusAll="To many iterations";
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Samples gathered before the failure stay in the vectors alongside the error status.
			strStatusAll = e.toString();
		}
		status = strStatusAll;
		iterationsRet = iterations;
	}

	public double[] getElevationsPathDist() {
		double[] xDistC;
		// Returns null rather than an empty array when no samples were gathered; the same holds
		// for the elevation getter below.
		if(vDist.size() == 0)
			xDistC = null;
		else
		{
			xDistC = new double[vDist.size()];
			for(int x = 0; x < vDist.size(); x++) {
				xDistC[x] = vDist.elementAt(x); 
			}
		}
		return xDistC;
	}
	public double[] getElevationsPathElev() {
		double[] yElevC;
		if(vElev.size() == 0)
			yElevC = null;
		else
		{ 
			yElevC = new double[vElev.size()];
			for(int y = 0; y < vElev.size(); y++) {
				yElevC[y] = vElev.elementAt(y); 
			}
		}
		return yElevC;
	}
	public double getElevationsPathMinElev() {
		return minElev;
	}
	public double getElevationsPathMaxElev() {
		return maxElev;
	}
	public String getElevationsStatus() {
		return status;
	}
	public int getIterationsRet() { 
		return iterationsRet;
	}
	public double getTotalGain() {
		return totalGain;
	}
	public double getTotalLoss() {
		return totalLoss;
	}
	
	/**
	 * Returns the first child's text, or "?" when that first child is not character data.
	 */
	private static String getCharacterDataFromElement(Element e) { 
		Node child = e.getFirstChild(); 
		if(child instanceof CharacterData) 
		{ 
			CharacterData cd = (CharacterData) child; 
			return cd.getData(); 
		} 
		else
		{ 
			return "?"; 
		}
	}
}
