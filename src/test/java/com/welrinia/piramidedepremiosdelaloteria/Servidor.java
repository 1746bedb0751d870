package com.welrinia.piramidedepremiosdelaloteria;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.robolectric.RuntimeEnvironment;

// Arranca el servidor sustituto de stubs/ como lo arranca una persona, en el puerto de url_servidor
class Servidor {

	static Process iniciar() throws Exception {
		String url = RuntimeEnvironment.getApplication().getString(R.string.url_servidor);
		String java = ProcessHandle.current().info().command().orElse("java");
		Process p = new ProcessBuilder(java, "stubs/ServicioCruceta.java", "" + URI.create(url).getPort(),
				"stubs/cruceta.txt").redirectErrorStream(true).start();
		// La primera linea sale cuando ya escucha
		new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		return p;
	}
}
