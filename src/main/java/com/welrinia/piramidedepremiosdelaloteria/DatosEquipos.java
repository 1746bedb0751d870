package com.welrinia.piramidedepremiosdelaloteria;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

// Datos del equipo y del servidor que usan las pantallas
public class DatosEquipos {

	private Context context;

	public DatosEquipos(Context context) {
		this.context = context;
	}

	// Direccion base del servicio, terminada en '/' (R.string.url_servidor)
	public String getUrl() {
		return context.getString(R.string.url_servidor);
	}

	// Identificador de este equipo
	public String getIdEqp() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// true si el wifi esta encendido y conectado a una red
	public boolean checkWifiOnAndConnected(Context ctx) {
		WifiManager wifiMgr = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			return wifiInfo.getNetworkId() != -1;
		}
		return false;
	}

	public void showMsg(String titulo, String mensaje, int icono) {
		new AlertDialog.Builder(context).setTitle(titulo).setMessage(mensaje).setIcon(icono)
				.setPositiveButton("Aceptar", null).show();
	}
}
