package com.welrinia.piramidedepremiosdelaloteria;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

/**
 * Marca en el menu lateral (nav_view) la entrada de la pantalla que se muestra y se la pasa al
 * listener.
 */
public class ButtonsListener {

	public interface OnReadyListener {
		void onReady(MenuItem item);
	}

	private Activity activity;
	private OnReadyListener listener;

	public ButtonsListener(Activity activity, OnReadyListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	// pos es el orderInCategory de la entrada en el menu
	public void setSelected(int pos) {
		NavigationView navView = activity.findViewById(R.id.nav_view);
		Menu menu = navView.getMenu();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getOrder() == pos) {
				item.setChecked(true);
				listener.onReady(item);
			}
		}
	}
}
