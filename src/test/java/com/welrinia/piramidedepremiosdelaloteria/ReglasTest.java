/*
 * Robolectric unit tests of the parsing and date rules that queries rely on. These cover how
 * Transporte.setResponse splits "CODE|field|field", and enviar's empty result on a non-200 status.
 * They also cover the ServerResponses getters and ModFecha's conversions between the button
 * format, the URL format and day differences.
 */
package com.welrinia.piramidedepremiosdelaloteria;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Las reglas de Transporte, ServerResponses y ModFecha en que descansan las consultas
@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

	@Test
	public void setResponseSeparaCodigoYCampos() {
		Transporte t = new Transporte();
		// A bare "OK" gives "BN" as the message and an empty idRec.
		t.setResponse("OK");
		assertEquals("OK", t.getResp());
		assertEquals("BN", t.getMsg());
		assertEquals("", t.getIdRec());

		// The second and third '|' fields become idRec and idPag.
		t.setResponse("OK|12|34");
		assertEquals("12", t.getIdRec());
		assertEquals("34", t.getIdPag());

		t.setResponse("NODATA|Sin numeros");
		assertEquals("NODATA", t.getResp());
		assertEquals("Sin numeros", t.getMsg());
		assertEquals("", t.getIdRec());

		t.setResponse("NODATA|");
		assertEquals("NODATA", t.getResp());
		assertEquals("", t.getMsg());

		// An empty code before '|' is rejected as "ERROR" with "Respuesta Desconocida".
		t.setResponse("|OK");
		assertEquals("ERROR", t.getResp());
		assertEquals("Respuesta Desconocida", t.getMsg());
	}

	@Test
	public void enviarDaVacioSinEstado200() throws Exception {
		Process servidor = Servidor.iniciar();
		try {
			String url = RuntimeEnvironment.getApplication().getString(R.string.url_servidor);
			// HttpServer answers 404 for a path with no context, and enviar turns any non-200
			// status into "".
			assertEquals("", new Transporte().enviar(url + "no-existe.php"));
			assertEquals("OK|5;22;14;40;31;8", new Transporte().enviar(url + "servicio-cruceta.php?p=2024-03-12&i=x"));
		} finally {
			servidor.destroyForcibly().waitFor();
		}
	}

	@Test
	public void serverResponsesLeeNumerosYMensajes() {
		ServerResponses ok = new ServerResponses("OK|7;12;30", RuntimeEnvironment.getApplication());
		assertEquals("OK", ok.getResp());
		assertEquals("7;12;30", ok.getMsgOnly());

		ServerResponses error = new ServerResponses("NODATA|No hay numeros", RuntimeEnvironment.getApplication());
		assertEquals("NODATA", error.getSmsResp());
		assertEquals("No hay numeros", error.getMsg());
	}

	@Test
	public void modFechaPasaLaFechaDelBotonALaUrl() {
		ModFecha f = new ModFecha();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), f.getFecIng(f.getFecActEsp()));
		assertEquals("2024-03-05", f.getFecIng("5/3/2024"));
		// An unparseable string yields the same result as the previous valid call on this
		// instance, 2024-03-05.
		assertEquals("2024-03-05", f.getFecIng("no es fecha"));
		// The trailing newline is dropped, and the space is encoded as %20.
		assertEquals("http://h/s.php?p=2024-03-05&i=a%20b", f.getStrUrl("http://h/s.php?p=2024-03-05&i=a b\n"));
	}

	@Test
	public void modFechaNoMueveLaFechaDeHoy() {
		ModFecha f = new ModFecha();
		// Asking for yesterday twice gives the same value, and addDaysToDate(3) leaves today's
		// button date unchanged.
		String ayer = f.getFecActIngDias(-1);
		assertEquals(ayer, f.getFecAyerIng());
		assertEquals(ayer, f.getFecAyerIng());
		f.addDaysToDate(3);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), f.getFecActEsp());

		// Un cambio de hora dentro del intervalo sigue contando un dia entero
		TimeZone zona = TimeZone.getDefault();
		// The default zone is changed only inside try, and finally restores it so that later tests
		// keep their zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
		try {
			ModFecha g = new ModFecha();
			// Calendar months are zero-based, so 3 is April. The interval back to 2024-03-31
			// includes a daylight-saving change in Europe/Madrid and must still count as one day.
			g.calendarNow.set(2024, 3, 1);
			assertEquals(1, g.getDifDias("2024-03-31"));
		} finally {
			TimeZone.setDefault(zona);
		}
	}
}
