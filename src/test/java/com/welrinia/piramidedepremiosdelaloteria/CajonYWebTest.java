/*
 * Robolectric tests of MenuPrincipal's side drawer and its web mode. Each test builds the activity
 * with setup(), then drives it through clicks, menu actions or WebViewClient callbacks. It then
 * checks the checked entry, the title, view visibility and whether the activity is finishing. The
 * web test swaps the activity's Resources before setup, so that creation takes the web branch.
 */
package com.welrinia.piramidedepremiosdelaloteria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

// El menu lateral, los menus, salir y la version web
@RunWith(RobolectricTestRunner.class)
public class CajonYWebTest {

	@Test
	public void elCajonMarcaEstaPantallaYSusEntradasSeEjecutan() {
		MenuPrincipal a = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		shadowOf(getMainLooper()).idle();
		// The toolbar menu must already contain action_settings once setup and the main-looper
		// idle have run.
		assertNotNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings));

		NavigationView nav = a.findViewById(R.id.nav_view);
		// The drawer entry for this screen starts checked, and its title becomes the activity
		// title.
		assertTrue(nav.getMenu().findItem(R.id.nav_piramide).isChecked());
		assertEquals(a.getString(R.string.piramide), a.getTitle().toString());

		a.btnMenu.performClick();
		animar(a.drawer);
		assertTrue(a.drawer.isDrawerOpen(GravityCompat.START));

		// The action runs the navigation listener: nav_salir calls finish(), and the drawer is
		// closed in the same call.
		nav.getMenu().performIdentifierAction(R.id.nav_salir, 0);
		animar(a.drawer);
		assertTrue(a.isFinishing());
		assertFalse(a.drawer.isDrawerOpen(GravityCompat.START));
	}

	// Nada dibuja aqui, asi que la animacion del cajon se avanza a mano
	static void animar(DrawerLayout drawer) {
		// Thirty steps of 20 ms give the drawer 600 ms of looper time, and each computeScroll
		// moves its scroller one step toward open or closed.
		for (int i = 0; i < 30; i++) {
			drawer.computeScroll();
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Test
	public void volverCierraLaAppYAtrasNoHaceNada() {
		MenuPrincipal a = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		// The back key is reported as handled but does not finish the activity; only btnVolver
		// does.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.isFinishing());
		a.btnVolver.performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void laVersionWebCargaLaPaginaConSuBarraDeProgreso() throws Exception {
		// La actividad recibe iscompileGP = "si" sin tocar los recursos de la app
		ActivityController<MenuPrincipal> c = Robolectric.buildActivity(MenuPrincipal.class);
		Resources res = c.get().getResources();
		// This replaces AppCompatActivity's private mResources on the activity before it is
		// created. When setup runs creation, getString(R.string.iscompileGP) gives "si", and every
		// other id falls through to the real resources.
		Field f = AppCompatActivity.class.getDeclaredField("mResources");
		f.setAccessible(true);
		f.set(c.get(), new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.iscompileGP ? "si" : super.getString(id);
			}
		});
		MenuPrincipal a = c.setup().get();

		// The page sits under the base URL from getUrl, which ends in '/'. In web mode the native
		// result views and the adView1 banner are hidden.
		String pagina = a.datosEqp.getUrl() + "piramide-de-premios-de-la-loteria.php";
		ShadowWebView web = shadowOf((android.webkit.WebView) a.customWebView);
		assertEquals(pagina, web.getLastLoadedUrl());
		assertTrue(a.customWebView.getSettings().getJavaScriptEnabled());
		assertEquals(View.GONE, a.lyControlcons.getVisibility());
		assertEquals(View.GONE, a.lyDatCont.getVisibility());
		assertEquals(View.GONE, a.btnAzules.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.adView1).getVisibility());

		WebViewClient cliente = web.getWebViewClient();
		// The client returns true and loads the requested URL into the same view itself.
		assertTrue(cliente.shouldOverrideUrlLoading(a.customWebView, a.datosEqp.getUrl() + "otra.php"));
		assertEquals(a.datosEqp.getUrl() + "otra.php", web.getLastLoadedUrl());
		cliente.onPageStarted(a.customWebView, pagina, null);
		assertEquals(View.VISIBLE, a.pbar.getVisibility());
		cliente.onPageFinished(a.customWebView, pagina);
		assertEquals(View.GONE, a.pbar.getVisibility());

		// La entrada de esta pantalla vuelve a cargar la pagina
		((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_piramide, 0);
		// Reloading leaves the same page as the last one loaded, and unlike nav_salir it does not
		// finish the activity.
		assertEquals(pagina, web.getLastLoadedUrl());
		assertFalse(a.isFinishing());
	}
}
