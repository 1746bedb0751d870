package com.welrinia.piramidedepremiosdelaloteria;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class ModFecha {

	SimpleDateFormat sdfEsp = new SimpleDateFormat("dd/MM/yyyy");	// Formato fecha europeo
	SimpleDateFormat sdfIng = new SimpleDateFormat("yyyy-MM-dd");	// Formato fecha ingles

	SimpleDateFormat stfHora = new SimpleDateFormat("HH:mm:ss");	// Formato para la hora
	
	NumberFormat dfEnt = NumberFormat.getIntegerInstance(Locale.US);					// Formato usa para Numeros enteros
	DecimalFormat dfDec = new DecimalFormat("#,###,###,##0.00");					// formato para decimales
	DecimalFormat dfDec3 = new DecimalFormat("#,###,###,##0.000");					// formato para decimales
	NumberFormat dfDecSinCom = NumberFormat.getInstance(Locale.US);					// Formato para Decimales sin comas
	
	SimpleDateFormat stfFecCompIng = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	// Formato completo
	SimpleDateFormat stfFecCompEsp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");	// Formato completo
	
	private String fecIng, fecEsp, hora, numEntero, entero, decimal;
	/**
	 * calendarWeek and calendarTemp stay null until a method assigns them. Several methods move
	 * calendarNow in place, so results depend on the order of calls.
	 */
	Calendar calendarNow, calendarWeek, calendarTemp;
	
	public ModFecha() {
		dfDec.setMaximumFractionDigits(2);
		// NumberFormat defaults to three fraction digits; this caps the US format at two.
		dfDecSinCom.setMaximumFractionDigits(2);
		fecIng = "";
		fecEsp = "";
		hora = "";
		calendarNow = Calendar.getInstance();
		
	}
	
	// Metodo para calcular la diferencia en dias entre dos fechas
	int getDifDias(String strFecEnt){
		try {
			Date fechaEnt = sdfIng.parse(strFecEnt);
			// Formatting and parsing again drops the time of day, so both dates sit at midnight.
			// With strFecEnt three days before calendarNow the result is 3, and a positive value
			// means strFecEnt is in the past. calendarNow is whatever it was last set to, not a
			// fresh clock reading.
			Date fechaAct = sdfIng.parse(sdfIng.format(calendarNow.getTime()));	
			
			// Saco los milisegundos entre ambas fechas
			long milis1 = fechaEnt.getTime();
			long milis2 = fechaAct.getTime();
			long diff   = milis2 - milis1; 
			
			// Calculo los dias
			// Rounded, since a daylight-saving change makes a day 23 or 25 hours long.
			long diffDias = Math.round(diff  / (24 * 60 * 60 * 1000.0));
			Log.e("Prestamos San","DIAS: "+ diffDias);
			return (int) diffDias;
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e("Prestamos San","Error calculando diferencia de dias");
			// -1 marks input that is not yyyy-MM-dd.
			return -1;
		}
	}
	
	
	
	/**
	 * Returns today shifted by dias days as yyyy-MM-dd, with negative dias going back. It also
	 * leaves calendarTemp on that date.
	 */
	public String getFecActIngDias(int dias) {

		calendarTemp = Calendar.getInstance();
		calendarTemp.add(Calendar.DATE, dias);
		
		return sdfIng.format(calendarTemp.getTime());
	}
	
	/**
	 * Adds 6 days to calendarTemp in place, so it gives that week's Saturday only when it runs
	 * right after getFecIniLastWeek. A second call moves another 6 days.
	 */
	public String getFecFinLastWeek() {
		
		calendarTemp.add(Calendar.DATE, 6);
		return sdfIng.format(calendarTemp.getTime());
	}
	
	String getFecIniLastWeek() {
		
		calendarTemp = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so dia becomes the days since Sunday. On a
		// Wednesday (4) this goes back 3 days, then 7 more to the previous week's Sunday.
		int dia = calendarTemp.get(Calendar.DAY_OF_WEEK);
		if (dia>1)
			dia--;
		else		
			dia = 0;
		
		calendarTemp.add(Calendar.DATE, -dia);
		calendarTemp.add(Calendar.DATE, -7);
		
		return sdfIng.format(calendarTemp.getTime());
	}	
	
	String getFecIniWeek() {
		
		calendarWeek = Calendar.getInstance();
		// On a Wednesday (4) this goes back 3 days to this week's Sunday; a Sunday stays put.
		int dia = calendarWeek.get(Calendar.DAY_OF_WEEK);
		if (dia>1)
			dia--;
		else		
			dia = 0;
		
		calendarWeek.add(Calendar.DATE, -dia);
		
		return sdfIng.format(calendarWeek.getTime());
	}	
	
	/**
	 * getFecIniWeek must run first, since calendarWeek is null before then. The move is in place,
	 * so each call adds another 6 days.
	 */
	String getFecFinWeek() {
		
		calendarWeek.add(Calendar.DATE, 6);
		return sdfIng.format(calendarWeek.getTime());
	}
	
	// Funcion para recibir una fecha en ingles y retornar la fecha en Formato Español
	String getFecEsp(String fec) {
		// Null, empty or unparseable input returns the last stored fecEsp, which may come from an
		// earlier call.
		if (fec!=null && !fec.equals("")) {
			try {
				this.fecEsp = sdfEsp.format(sdfIng.parse(fec));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}	
		return fecEsp;
	}
	
	// Funcion para recibir una fecha en español y retornar la fecha en Formato Ingles
	String getFecIng(String fec) {
		// Null, empty or unparseable input returns the last stored fecIng.
		if (fec!=null && !fec.equals("")) {
			try {
				this.fecIng = sdfIng.format(sdfEsp.parse(fec));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}		
		return fecIng;
	}
	
	public String getFecTimeIng(){
		this.calendarNow = Calendar.getInstance();
		return stfFecCompIng.format(calendarNow.getTime());
	}
	
	/**
	 * Input that is null, empty or not "yyyy-MM-dd HH:mm:ss" comes back unchanged.
	 */
	public String getFecTimeEsp(String date){
		if (date!=null && !date.equals("")) {
			try {
				return stfFecCompEsp.format(stfFecCompIng.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}	
		}		
		return date;
	}
	
	public String getFecTimeIng(String date){
		if (date!=null && !date.equals("")) {
			try {
				return stfFecCompIng.format(stfFecCompEsp.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}	
		}		
		return date;
	}
    
    // Metodo para obtener el valor de un boolean, 0 o 1
    public int getValEnv(boolean value) {
    	if (value)
    		return 1;
    	else
    		return 0;    			
    }

	
	// Funcion para sumar N dias a una fecha , retornando la fecha adelantada en formato epañol
	String addDaysToDate(int dias) {
		calendarNow = Calendar.getInstance();
		calendarNow.add(Calendar.DATE, dias); 
		return sdfEsp.format(calendarNow.getTime());
	}
	
	// Funcion para obtener la hora actual
	String getHora(){
		calendarNow = Calendar.getInstance();
		hora = stfHora.format(calendarNow.getTime());
		return hora;
	}
	
	// Funcion para obtener la fecha actual en Formato Esp
	String getFecActEsp(){
		calendarNow = Calendar.getInstance();
		this.fecEsp = sdfEsp.format(calendarNow.getTime());
		return fecEsp;
	}
	
	// Funcion para obtener la fecha actual en Formato ing
	String getFecActIng(){
		calendarNow = Calendar.getInstance();
		this.fecIng = sdfIng.format(calendarNow.getTime());
		return fecIng;
	}
	
	String getFec15Ing(){
		// Moves calendarNow in place, so each call adds another 15 days on top of earlier shifts.
		calendarNow.add(Calendar.DATE, 15); 
		this.fecIng = sdfIng.format(calendarNow.getTime());
		return fecIng;
	}
	
	String getFec15Esp(){
		calendarNow.add(Calendar.DATE, 15); 
		this.fecEsp = sdfEsp.format(calendarNow.getTime());
		return fecEsp;		
	}
	
	// Metodo para convertir un String a Numerico sin comas
	int getNumEntSinCom(String sNumber){
		// Strips thousands commas, so "1,234" gives 1234. Null throws, and non-numeric text throws
		// NumberFormatException.
		if (!sNumber.equals(""))
			return Integer.valueOf(sNumber.replace(",", ""));
		else
			return 0;
	}
	
	// Metodo para convertir un Numerico a String con comas
	String getNumEnt(int Number){
		this.entero = dfEnt.format(Number);
		return entero;
	}
	
	// Metodo para convertir un Numerico a String con comas
	String getNumDec(double Number){
		// Separators come from the default locale; in a US locale 1234.5 gives "1,234.50".
		this.decimal = dfDec.format(Number);
		return decimal;
	}
	
	// Metodo para convertir un Numerico a String con comas
	String getNumDec3(double Number){
		this.decimal = dfDec3.format(Number);
		return decimal;
	}
	
	// Metodo para convertir un Numerico a String sin comas
	String getNumDecSinCom(double Number){
		// US format with the commas removed: 1234.567 gives "1234.57".
		this.decimal = dfDecSinCom.format(Number).replace(",", "");
		return decimal;
	}
	
	// Metodo para devolver el valor real de un numero en un TextView
	Float getTextFloatVal(String txtView) {
		if (!txtView.equals(""))
			return Float.valueOf(txtView.replace(",", ""));
		else 
			return 0f;
	}
	
	// Metodo para devolver el valor real de un numero en un TextView
	int getTextIntVal(String txtView) {
		if (!txtView.equals(""))
			return Integer.valueOf(txtView.replace(",", ""));
		else 
			return 0;
	}
	
	// Metodo para preparar la URL para codificar la String y poder pasarsela a GET
	public String getStrUrl(String txt){
		// Only spaces are percent-encoded and line breaks are dropped; other reserved characters
		// pass through.
		txt = txt.replace(" ", "%20");
		txt = txt.replaceAll("[\n\r]", "");
		return txt;
	}
	
	/**
	 * Pads with spaces to tam characters, on the right when orig is "D" and on the left otherwise.
	 * Completa("ab", 5, "D") gives "ab   ". Longer strings are not cut.
	 */
	public String Completa(String str,int tam,String orig){
		int intValor,i;
		intValor = str.length();
		for (i=0; i<tam-intValor;i++)
		{
			if (orig.equals("D"))
				str = str+" ";
			else
				str = " "+str;
		}
		return str;

	}	
	
	/**
	 * Expects dd/MM/yyyy and keeps only the last two year digits, giving dd/MM/yy. Shorter input
	 * throws.
	 */
	public String getFecCort(String fec){
		fec = fec.substring(0,6) + fec.substring(8,10);
		return fec;
	}
	
	public String convertHora(String str){
		try {
			// Characters 8 to 14 of a yyyyMMddHHmmss string become HH:mm:ss.
			str = str.substring(8,10)+':'+str.substring(10,12)+':'+str.substring(12,14);
		} catch (Exception e) {
			// si la cadena es demasiado corta se devuelve sin cambios
		}
		return str;
	}
	
	public String convertFecha(String str){
		try {
			// The first 8 characters, read as yyyyMMdd, become yyyy-MM-dd.
			str = str.substring(0,4)+'-'+str.substring(4,6)+'-'+str.substring(6,8);
		} catch (Exception e) {
			// si la cadena es demasiado corta se devuelve sin cambios
		}
		return str;
	}
	
	public String elimCuoIncom(String ultCuo)	{
	    // Drops entries containing "-", so "1,2,3-4" gives "1,2". If every entry has one, the
	    // result is "".
	    String[] parts = ultCuo.split(",");
	    String ultCuoPar = "";
	      for (int i = 0; i < parts.length;i++)
	      {
	    	 if (!parts[i].contains("-")) {
	    		 ultCuoPar += parts[i] + ",";
	    	 	 System.out.println(i+" "+ parts[i]);
	    	 }
	      }
	      if (ultCuoPar.endsWith(","))
	    	 ultCuoPar =  ultCuoPar.substring(0, ultCuoPar.length()-1); 
	    	
	    return ultCuoPar;
		
	}
	
	public String getLastCuo(String ultCuo)	{
	    // split drops trailing empty strings, so "1,2," returns "2" and empty input returns "".
	    String[] parts = ultCuo.split(",");
	      for (int i = 0; i < parts.length;i++)
	      {
	            ultCuo = parts[i];
	      }
	    return ultCuo;
		
	}
	
	public String getLastCuoIncomp(String ultCuo){
			// Returns the last entry containing "-", so "1,2-3,4,5-6" gives "5-6". Input without
			// "-" comes back unchanged.
			if (ultCuo.indexOf("-")>-1) {
			    String[] parts = ultCuo.split(",");
			      for (int i = 0; i < parts.length;i++)
			      {
                      if (parts[i].indexOf("-")>-1) {
                          ultCuo = parts[i];
                      }
			      }
			}
		    return ultCuo;
		
	}
	
	public float getRedondeado(float value){
	  // BigDecimal(float) keeps the exact binary value, so a tie occurs only for exactly
	  // representable values: 0.125f rounds half-even to 0.12.
	  return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
	 }
	
	public float getRedondeadoEnt(float value){
		  // ROUND_UP goes away from zero: 2.01 gives 3 and -2.01 gives -3.
		  return new BigDecimal(value).setScale(0, BigDecimal.ROUND_UP).floatValue();
		 }
		
	// Metodo para recortar un string a un limite
	public String ElimString(String txt,int limite){
		if (txt.length()>limite)
			txt = txt.substring(0,limite);
		return txt;
	}
	
	public String getFecAyerIng() {
		calendarTemp = Calendar.getInstance();
		// calendarTemp takes calendarNow's date as a copy, so the -1 day below leaves calendarNow alone.
		calendarTemp.setTime(calendarNow.getTime());
		calendarTemp.add(Calendar.DATE, -1); 
		return sdfIng.format(calendarTemp.getTime());
	}
	
	public String compHora(int hora){
		// 7 gives "07"; 10 and above are unchanged.
		if (hora < 10)
			return "0"+hora;
		else
			return String.valueOf(hora);
	}
	
    
    public String getFecISO(String fecha){
    	// yyyy-MM-dd becomes yyyyMMdd.
    	return fecha.replace("-", "");
    }
    
    public String setTextMaxLen(String txt,int maxLen){
    	if (txt.length()>maxLen){
    		return txt.substring(0, maxLen); 
    	}else{
    		return txt;
    	}   	
    }  
    
    void writeToFile(String str){
    	
    	// Quita las etiquetas de formato de impresion
    	str= str.replace("{reset}", "");
    	str= str.replace("{br}", "\n"); 
    	str= str.replace("{b}", "");	
    	str= str.replace("{/b}", "");	
    	str= str.replace("{center}", "\t");	
    	str= str.replace("{h}", "");
    	str= str.replace("{/h}", "");
    	str= str.replace("{right}", "");
    	str= str.replace("{left}", "");
    	
    	  try {

    		    File file = new File("//sdcard/"+"repcierrc.txt");
    		    // The file is replaced on every call, and a write failure is only logged.
    		    if (file.exists())
    		    	file.delete();//eliminar el archivo existente

    		    Log.e("SAVIN FILE","Creando Archivo..." );
    		    try (FileWriter fileWriter = new FileWriter(file)) {
					fileWriter.write(str);
    		    }
    		  } catch (IOException e) {
    		    Log.e("SAVIN FILE", "File write failed: " + e.getMessage());
    		  } 
    }
 
}
