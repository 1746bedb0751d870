/*
 * Robolectric tests of MenuPrincipal's query flow against the local server that Servidor starts.
 * consultar builds the activity, picks a date in the DatePickerDialog and presses btnConsultar,
 * idling the main looper after each step. The tests then check the numbered buttons, the count
 * field, the share text, the message dialogs and the retry path. The server process is shared
 * across tests through a static field, and one test kills it on purpose.
 */
package com.welrinia.piramidedepremiosdelaloteria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// El arranque, la fecha, la consulta al servidor sustituto y compartir
@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalTest {

	/**
	 * Shared by all tests in the class; it is only stopped in tearDown, once the whole class has
	 * run.
	 */
	static Process servidor;

	@Before
	public void setUp() throws Exception {
		// AsyncTask work then runs synchronously on the calling thread, so a query has finished
		// before the next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The server is restarted here if an earlier test, such as sinRespuestaOfreceReintentar,
		// killed it.
		if (servidor == null || !servidor.isAlive())
			servidor = Servidor.iniciar();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		servidor.destroyForcibly().waitFor();
	}

	static MenuPrincipal consultar(int anio, int mes, int dia) {
		MenuPrincipal a = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		a.btnFechaIni.performClick();
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2 means March: consultar(2024, 2, 5) puts
		// "5/3/2024" on the button.
		dlg.updateDate(anio, mes, dia);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		a.btnConsultar.performClick();
		shadowOf(getMainLooper()).idle();
		return a;
	}

	@Test
	public void arrancaConLaFechaDeHoySinResultados() {
		MenuPrincipal a = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		// A fresh activity shows today's date as dd/MM/yyyy. The result buttons are INVISIBLE, not
		// GONE, while the message text is visible and the web view is GONE.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), a.btnFechaIni.getText().toString());
		assertEquals(View.INVISIBLE, a.btnAzules.getVisibility());
		assertEquals(View.INVISIBLE, a.btnRojos.getVisibility());
		assertEquals(View.INVISIBLE, a.btnCompartir.getVisibility());
		assertEquals(View.VISIBLE, a.tvsms.getVisibility());
		assertEquals(View.GONE, a.customWebView.getVisibility());
	}

	@Test
	public void consultaLaFechaElegidaYMuestraLosNumeros() {
		MenuPrincipal a = consultar(2024, 2, 5);
		assertEquals("5/3/2024", a.btnFechaIni.getText().toString());
		// The data line for that date holds nine numbers, which gives "9 #" and one button per
		// number.
		assertEquals("9 #", a.edtCant.getText().toString());
		assertEquals(9, a.lyDatCont.getChildCount());
		assertEquals(View.VISIBLE, a.btnAzules.getVisibility());
		assertEquals(View.VISIBLE, a.btnRojos.getVisibility());
		assertEquals(View.VISIBLE, a.btnCompartir.getVisibility());
		assertEquals(View.GONE, a.tvsms.getVisibility());

		// Azul y rojo alternan, cuatro por fila: el quinto boton va debajo del primero
		Button primero = (Button) a.lyDatCont.getChildAt(0), segundo = (Button) a.lyDatCont.getChildAt(1);
		assertEquals("7", primero.getText().toString());
		assertEquals(R.drawable.dra_round_circle, shadowOf(primero.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dra_round_circle_red, shadowOf(segundo.getBackground()).getCreatedFromResId());
		// The fifth child is anchored BELOW the view with id 1 and has no RIGHT_OF anchor, so it
		// starts a second row of four.
		int[] reglas = ((RelativeLayout.LayoutParams) a.lyDatCont.getChildAt(4).getLayoutParams()).getRules();
		assertEquals(1, reglas[RelativeLayout.BELOW]);
		assertEquals(0, reglas[RelativeLayout.RIGHT_OF]);

		a.btnCompartir.performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text lists all nine numbers in response order, separated by spaces.
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains("\n 7 12 30 41 3 18 25 36 9 \n"));

		// Consultar otra vez la misma fecha no repite los botones
		a.btnConsultar.performClick();
		// A repeated query for the same date must not add a second set of buttons: the count stays
		// at nine.
		shadowOf(getMainLooper()).idle();
		assertEquals(9, a.lyDatCont.getChildCount());

		// Otra fecha borra los resultados anteriores
		a.btnFechaIni.performClick();
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateDate(2024, 2, 12);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("12/3/2024", a.btnFechaIni.getText().toString());
		// Picking another date clears the buttons, resets the count to "0 #" and hides the result
		// buttons.
		assertEquals(0, a.lyDatCont.getChildCount());
		assertEquals("0 #", a.edtCant.getText().toString());
		assertEquals(View.INVISIBLE, a.btnAzules.getVisibility());
		assertEquals(View.INVISIBLE, a.btnCompartir.getVisibility());
	}

	@Test
	public void otraRespuestaSeMuestraComoMensaje() {
		// The data file has no line for 2024-03-06, so the server answers NODATA. The response
		// code becomes the dialog title, and the text after '|' becomes the message.
		MenuPrincipal a = consultar(2024, 2, 6);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("NODATA", shadowOf(dlg).getTitle().toString());
		assertEquals("No hay numeros para la fecha 2024-03-06", shadowOf(dlg).getMessage().toString());
		assertEquals(0, a.lyDatCont.getChildCount());
		assertEquals(View.INVISIBLE, a.btnAzules.getVisibility());
	}

	@Test
	public void sinRespuestaOfreceReintentar() throws Exception {
		// With the server killed the request gets no answer, and the activity shows an "Info"
		// dialog with R.string.noresp. The negative button simply dismisses it.
		servidor.destroyForcibly().waitFor();
		MenuPrincipal a = consultar(2024, 2, 5);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Info", shadowOf(dlg).getTitle().toString());
		assertEquals(a.getString(R.string.noresp), shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dlg.isShowing());

		a.btnConsultar.performClick();
		shadowOf(getMainLooper()).idle();
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		// The server is restarted before the positive button is pressed, so that the retry reaches
		// it and draws the nine buttons.
		servidor = Servidor.iniciar();
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(9, a.lyDatCont.getChildCount());
	}
}
