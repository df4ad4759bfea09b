/*
 * Sends one JSON object as the request body to a fixed address and returns the response body as
 * text. Lines are joined with carriage returns. An error status or an I/O failure yields an empty
 * string.
 */
package nbn23.scoresheetintg.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class HttpClient {
	private String address;
	public HttpClient(String url){
		address = url;

	}
	/**
	 * The caller must run this off the main thread, because it blocks on network I/O.
	 */
	public String httpRequest(JSONObject request) {
		HttpURLConnection conn = null;
		StringBuffer sbReceive = null;
		try{
			URL url = new URL(address);
			conn = (HttpURLConnection) url.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept-Encoding", "");
			
			
			conn.connect();
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.write(request.toString().getBytes(StandardCharsets.UTF_8));
			dos.flush();
			dos.close();

			BufferedInputStream in;	
			// Status 400 and above leaves sbReceive null, so the caller gets "" and the error
			// stream is never read.
			if(conn.getResponseCode()<400){
				in = new BufferedInputStream(conn.getInputStream());
				BufferedReader bufreader = new BufferedReader(new InputStreamReader(in));

				String line = null;
			    sbReceive = new StringBuffer();

			    // readLine strips line endings, and each line gets a '\r' appended. Example:
			    // "a\nb\n" becomes "a\rb\r", trimmed to "a\rb" on return.
			    while ((line = bufreader.readLine()) != null) {
					sbReceive.append(line);
			    	sbReceive.append('\r');
				}  
			    bufreader.close();	
			}else{
				in = new BufferedInputStream(conn.getErrorStream());
			}			
		}catch(IOException e){
			e.printStackTrace();
		}
		finally{
			// The connection is released on success and on failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
		// drop the trailing '\r' appended after the last line
		return sbReceive==null||sbReceive.length()==0?"":sbReceive.substring(0, sbReceive.length()-1);
	}
}
