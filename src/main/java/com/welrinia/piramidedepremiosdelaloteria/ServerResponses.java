package com.welrinia.piramidedepremiosdelaloteria;

import android.content.Context;

/**
 * Lee una respuesta del servidor en la forma "CODIGO|texto" de Transporte.setResponse: "OK|7;12;30"
 * trae los numeros, otro codigo trae un mensaje para el usuario.
 */
public class ServerResponses {

	private Transporte trans = new Transporte();

	public ServerResponses(String respuesta, Context context) {
		trans.setResponse(respuesta);
	}

	public String getResp() {
		return trans.getResp();
	}

	// Solo el texto tras el codigo: en una respuesta OK, los numeros
	public String getMsgOnly() {
		return trans.getMsg();
	}

	// El mensaje para el usuario
	public String getMsg() {
		return trans.getMsg();
	}

	// El titulo del mensaje: el codigo de la respuesta
	public String getSmsResp() {
		return trans.getResp();
	}
}
