// Sustituto local del servicio web de la app (servicio-cruceta.php), que aqui no se puede tener.
// Uso: java stubs/ServicioCruceta.java <puerto> <archivo de datos>
// Cada linea del archivo es "yyyy-MM-dd;n1;n2;...". A servicio-cruceta.php?p=<fecha>&i=<equipo>
// responde "OK|n1;n2;..." si la fecha esta en el archivo, o "NODATA|<mensaje>" si no esta.
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ServicioCruceta {

	public static void main(String[] args) throws Exception {
		Path datos = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/servicio-cruceta.php", ex -> {
			String fecha = "";
			String query = ex.getRequestURI().getRawQuery();
			for (String par : query == null ? new String[0] : query.split("&"))
				if (par.startsWith("p="))
					fecha = URLDecoder.decode(par.substring(2), StandardCharsets.UTF_8);
			String resp = "NODATA|No hay numeros para la fecha " + fecha;
			for (String linea : Files.readAllLines(datos))
				if (linea.startsWith(fecha + ";"))
					resp = "OK|" + linea.substring(fecha.length() + 1);
			byte[] body = resp.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.out.println("ServicioCruceta en http://127.0.0.1:" + args[0] + "/");
	}
}
