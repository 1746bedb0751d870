/*
 * Robolectric tests of the Visualizar screen and of the ads shown between screens.
 * MenuPrincipalTest.consultar produces a real result, and the azules or rojos button then starts
 * Visualizar with "ini" and "cat" extras. The test opens Visualizar itself with that Intent. The
 * "accion" counter in the "perfil" preferences decides when an ad is shown. The tests set that
 * counter, then act as the ad SDK by calling the listener methods directly.
 */
package com.welrinia.piramidedepremiosdelaloteria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

// Los azules y los rojos en Visualizar, y los anuncios entre pantallas
@RunWith(RobolectricTestRunner.class)
public class VisualizarTest {

	static Process servidor;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Unlike MenuPrincipalTest, there is only a null check here, so the server is started once
		// per class run.
		if (servidor == null)
			servidor = Servidor.iniciar();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		servidor.destroyForcibly().waitFor();
	}

	/**
	 * These are the same preferences the app uses, so writing "accion" here sets the counter the
	 * app reads.
	 */
	static SharedPreferences perfil() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("perfil", Context.MODE_PRIVATE);
	}

	static Visualizar abrir(Intent intent) {
		return Robolectric.buildActivity(Visualizar.class, intent).setup().get();
	}

	@Test
	public void azulesAbreVisualizarConLosAzules() {
		MenuPrincipal a = MenuPrincipalTest.consultar(2024, 2, 5);
		a.btnAzules.performClick();
		assertTrue(a.isFinishing());
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Visualizar.class.getName(), intent.getComponent().getClassName());
		// The blues are the numbers at odd positions of 7 12 30 41 3 18 25 36 9, each followed by
		// ';'. Category "1" marks blue, and the reds in the next test use "2".
		assertEquals("7;30;3;25;9;", intent.getStringExtra("ini"));
		assertEquals("1", intent.getStringExtra("cat"));

		Visualizar v = abrir(intent);
		// Five numbers give five buttons and "5 #", and the last button still uses the blue
		// background.
		assertEquals(5, v.lyDatCont.getChildCount());
		assertEquals("5 #", ((EditText) v.findViewById(R.id.edtCant)).getText().toString());
		assertEquals(R.drawable.dra_round_circle, shadowOf(v.lyDatCont.getChildAt(4).getBackground()).getCreatedFromResId());
		shadowOf(getMainLooper()).idle();
		assertNotNull(((Toolbar) v.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_settings));
	}

	@Test
	public void rojosSeCompartenYVolverRegresaAlMenu() {
		MenuPrincipal a = MenuPrincipalTest.consultar(2024, 2, 5);
		a.btnRojos.performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals("12;41;18;36;", intent.getStringExtra("ini"));
		assertEquals("2", intent.getStringExtra("cat"));

		Visualizar v = abrir(intent);
		Button primero = (Button) v.lyDatCont.getChildAt(0);
		assertEquals("12", primero.getText().toString());
		assertEquals(R.drawable.dra_round_circle_red, shadowOf(primero.getBackground()).getCreatedFromResId());

		v.findViewById(R.id.btnCompartir).performClick();
		Intent envio = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text starts with the reds heading and then the numbers in "ini" order.
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).startsWith("Los Numeros Rojos de la Piramide de Premios\n 12 41 18 36  \n"));

		// Back is consumed without leaving; btnVolver finishes Visualizar and starts
		// MenuPrincipal.
		assertTrue(v.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		v.findViewById(R.id.btnVolver).performClick();
		assertTrue(v.isFinishing());
		assertEquals(MenuPrincipal.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void intersticialSeMuestraAlCuartoArranqueYAlCerrarseSigue() {
		// Starting with 3, one launch raises the counter to 4, which is the value at which an ad
		// is due.
		perfil().edit().putInt("accion", 3).commit();
		Robolectric.buildActivity(MenuPrincipal.class).setup();
		assertEquals(4, perfil().getInt("accion", 0));

		// Sin wifi toca el intersticial; el test hace de SDK y avisa que cargo
		MenuPrincipal a = MenuPrincipalTest.consultar(2024, 2, 5);
		// The test calls the ad listener's onAdLoaded, as the SDK would, so the ad counts as
		// ready.
		a.mInterstitialAd.getAdListener().onAdLoaded();
		a.btnAzules.performClick();
		// The click shows the interstitial instead of navigating and resets the counter to 0.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(0, perfil().getInt("accion", -1));

		// Closing the ad carries on to Visualizar, which the click had deferred.
		a.mInterstitialAd.getAdListener().onAdClosed();
		shadowOf(getMainLooper()).idle();
		assertEquals(Visualizar.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void videoConWifiSeMuestraAntesDeVolver() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// A network id other than -1 is what checkWifiOnAndConnected reads as connected, so the
		// rewarded video path is taken.
		shadowOf(info).setNetworkId(1);
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);
		perfil().edit().putInt("accion", 4).commit();

		Visualizar v = abrir(new Intent().putExtra("ini", "7;30;").putExtra("cat", "1"));
		assertNotNull(v.mVAds);
		v.onRewardedVideoAdLoaded();
		// btnVolver shows the loaded video instead of going back, and the counter drops to 0.
		v.findViewById(R.id.btnVolver).performClick();
		assertNull(shadowOf(v).getNextStartedActivity());
		assertEquals(0, perfil().getInt("accion", -1));

		// Closing the video performs the deferred return to MenuPrincipal.
		v.onRewardedVideoAdClosed();
		assertEquals(MenuPrincipal.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
	}
}
