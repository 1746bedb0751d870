package com.welrinia.piramidedepremiosdelaloteria;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class Transporte {

	String [] temp;
	private String resp,msg;
	
	// Metodo para preparar la URL con un parametro para hacer el Envio
	String enviar(String urlPar){
		// Returns the body lines joined with "\n" and trimmed, read in the platform default
		// charset. Any status other than 200, including 0 when no code was read, gives "". Both
		// timeouts are 30 s.
		HttpURLConnection urlConnection = null;
		URL url = null;

		try {	
			url = new URL(urlPar);
	    } catch (MalformedURLException e) {
	    	e.printStackTrace();
		}

		try {
			urlConnection = (HttpURLConnection)url.openConnection();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		try {
			urlConnection.setRequestMethod("GET");
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		}
		
		urlConnection.setConnectTimeout(30 * 1000);
		urlConnection.setReadTimeout(30 * 1000);
		
		try {
			urlConnection.connect();
		} catch (IOException e) {
			e.printStackTrace();
		}

		int statusCode = 0;
		try {
			statusCode = urlConnection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}

		StringBuilder response = new StringBuilder();
		
		if (statusCode == HttpURLConnection.HTTP_OK) {

			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			String line = "";
			try {
				while ((line = br.readLine()) != null)
					response.append(line+"\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			urlConnection.disconnect();

		}
					
		return response.toString().trim();
	}

	/**
	 * An exact "OK" sets resp to OK. Otherwise a "|" after position 0 splits the reply into resp
	 * and msg, and temp keeps every field, empty ones too: "OK|12|34" makes getIdRec "12" and
	 * getIdPag "34", and "NODATA|" gives an empty msg. A leading "|" counts as unknown.
	 */
	public void setResponse(String txt){
		
		if (txt.equals("OK")){
			this.resp = "OK";
			this.msg = "BN";
			temp = new String[]{"OK", "", ""};
		}else if (txt.indexOf("|")>0){
			temp = txt.split("\\|", -1);
			this.resp = temp[0];
			this.msg = temp[1];
		}else{
			this.resp = "ERROR";
			this.msg = "Respuesta Desconocida";			
		}
		
	}
	
	String getResp(){
		return resp;
	}

	String getMsg(){
		return msg;
	}
	
	/**
	 * An exact "OK" reply has no ids, so both come back "".
	 */
	public String getIdRec(){
		if (resp.equals("OK"))
			return temp[1];
		else
			return "";
	}
	
	public String getIdPag(){
		if (resp.equals("OK"))
			return temp[2];
		else
			return "";
	}
	
}
