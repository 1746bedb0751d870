package com.welrinia.piramidedepremiosdelaloteria;

import android.app.ProgressDialog;
import android.os.Handler;

// Handler del hilo principal que guarda el dialogo de espera de una consulta
public class DlgHandler extends Handler {

	ProgressDialog dialog;

	public void setDialog(ProgressDialog dialog) {
		this.dialog = dialog;
	}
}
