package com.welrinia.piramidedepremiosdelaloteria;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * El arranque de la app con Robolectric como anfitrion: con el servidor sustituto en marcha abre la
 * actividad que el manifiesto declara como LAUNCHER, como lo haria Android, y guarda lo que muestra
 * la pantalla de un telefono comun en target/inicio.png. Se ejecuta con: mvn -B test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		Process servidor = Servidor.iniciar();
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(clase, intent).setup().get();
			shadowOf(getMainLooper()).idle();

			View pantalla = activity.getWindow().getDecorView();
			Bitmap bmp = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
			pantalla.draw(new Canvas(bmp));
			try (FileOutputStream out = new FileOutputStream("target/inicio.png")) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			servidor.destroyForcibly().waitFor();
		}
	}
}
