package com.welrinia.piramidedepremiosdelaloteria;

import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;

/**
 * Base de las pantallas con menu lateral: guarda las vistas y anuncios que comparten y atiende las
 * entradas del menu (nav_view).
 */
public abstract class AllFunciones extends AppCompatActivity implements
NavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener {

	DatosEquipos datosEqp;
	RelativeLayout lyDatCont;
	LinearLayout lyControlcons;
	NestedWebView customWebView;

	InterstitialAd mInterstitialAd;			// ads
	RewardedVideoAd mVAds;                  // ads

	// Vuelve a cargar la pagina de la pantalla en la vista web
	public abstract void cargar();

	void showInterstitial() {
		// Show the ad if it's ready. Otherwise show a toast.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		int id = item.getItemId();

		// La entrada de esta pantalla solo tiene que hacer algo en la version web: recargar la pagina
		if (id == R.id.nav_piramide) {
			if (customWebView.getVisibility() == View.VISIBLE)
				cargar();
		} else if (id == R.id.nav_salir) {
			finish();
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	// Recibe la entrada marcada por ButtonsListener y la muestra como titulo de la pantalla
	public class OnReadyListenerInst implements ButtonsListener.OnReadyListener {
		@Override
		public void onReady(MenuItem item) {
			setTitle(item.getTitle());
		}
	}
}
