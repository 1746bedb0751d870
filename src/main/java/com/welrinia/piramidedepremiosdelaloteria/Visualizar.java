/*
 * Shows the numbers passed in the "ini" extra, separated by semicolons, as round buttons, coloured
 * by the "cat" extra, and lets the user share them as plain text. On create it counts visits in
 * the "accion" preference; once the count reaches 4 it loads a rewarded video when on Wi-Fi and an
 * interstitial otherwise. The on-screen back button goes through ProximaActivity, which shows the
 * loaded ad and resets the count, and the ad's close callback then opens MenuPrincipal through
 * nextActivity. With no loaded ad it goes there at once, and the hardware back key is ignored.
 */
package com.welrinia.piramidedepremiosdelaloteria;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class Visualizar extends AppCompatActivity implements
RewardedVideoAdListener {

	RelativeLayout lyDatCont;
    LinearLayout lyControlcons;
	DatosEquipos datosEqp;
	Class goClass;

	SharedPreferences settings;						// Almacen de datos locales
	SharedPreferences.Editor editor;				// Editor de las preferencias

	private InterstitialAd mInterstitialAd;			// ads
	RewardedVideoAd mVAds;                          // ads

    boolean isSalir = false;                           // bandera para cerrar la app
    boolean isLoadinAds = false;                       // bandera para esperar que cargue el anuncio
    boolean adLoaded = false;                          // establece si el adds fue cargado
    boolean isAdVideo = false;                         // establece si el adds es video o intersticial

	/**
	 * Read from the "ads" preference, defaulting to 1; only the value 1 turns on the visit
	 * counting and ad loading.
	 */
	int ads;
	/**
	 * Holds the "cat" extra, where "2" selects red buttons and the red share title; any other
	 * value gives blue.
	 */
	String opc ="";
	/**
	 * Holds the "ini" extra. If it stays "", split yields one empty entry, so one blank button and
	 * "1 #" are shown.
	 */
	String ini ="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visualizar);
		settings = getSharedPreferences("perfil", Context.MODE_PRIVATE);
		ads = settings.getInt("ads", 1);
		
		Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            ini = extras.getString("ini");
            opc = extras.getString("cat");
        }
        
        lyDatCont   = findViewById(R.id.lyDatCont);
        lyControlcons = findViewById(R.id.lyControlcons);
        datosEqp = new DatosEquipos(this);

		// Create the adView
		AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
		adView.loadAd(adRequest);        
        
		Button btnVolver = findViewById(R.id.btnVolver);
		Button btnCompartir = findViewById(R.id.btnCompartir);

		AdView mAdView = findViewById(R.id.adView1);
		AdRequest adRequeste = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
		mAdView.loadAd(adRequeste);
		
    	// The editor is only created here. ProximaActivity uses it only when adLoaded is true,
    	// which a listener sets only after a load that starts inside this branch.
    	if (ads==1) {
    		
	        // Instancio el objeto de Shared Preferences
	        editor = settings.edit();
	        int accion = settings.getInt("accion", 0);

	        // Counts 0 to 3 are only incremented, so the fourth visit stores 4 and the fifth
	        // starts loading an ad. The count goes back to 0 only when an ad is shown, so after a
	        // failed load the next visit tries again.
	        if (accion >= 4) {
	        	// Video ads are tried only on Wi-Fi; other connections get the interstitial.
	        	if (datosEqp.checkWifiOnAndConnected(this)) {
                    isAdVideo = true;

					// Use an activity context to get the rewarded video instance.
                    MobileAds.initialize(this, getString(R.string.app_video_ad_id));
					mVAds = MobileAds.getRewardedVideoAdInstance(this);
					mVAds.setRewardedVideoAdListener(this);
                    loadVideo();
	        	} else {
					isAdVideo = false;
					// interstial
					mInterstitialAd = newInterstitialAd();
					loadInterstitial();
                }
	        } else
	            editor.putInt("accion", ++accion);
	    			    	    	

	        // Writes synchronously. When an ad is loading, the count is left unchanged, so nothing
	        // new is saved.
	        editor.commit();
	        
    	}
      
    	btnVolver.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Leads to MenuPrincipal, possibly after an ad.
				ProximaActivity(Visualizar.class);
			}
		});
    	
    	btnCompartir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			    Intent intent = new Intent(Intent.ACTION_SEND);
			    intent.setType("text/plain");

			    String titulo = opc.equals("2")?"Los Numeros Rojos de la Piramide de Premios":"Los Numeros Azules de la Piramide de Premios";
			    // Semicolons become spaces, so "5;12;30" is shared as "5 12 30" under the title.
			    String stringCompartir = titulo+"\n "+ini.replace(";", " ") +
						" \n\nNumeros descargados de la Aplicacion Piramide de Premios";
				intent.putExtra(Intent.EXTRA_TEXT, stringCompartir);
				startActivity(Intent.createChooser(intent, getString(R.string.compartir)));
			}
		});
    	
    	mostrarNumeros();

	}

	// Muestra el anuncio cargado o pasa directamente a la siguiente pantalla
	private void ProximaActivity(Class clase) {

		goClass = clase;

		// When an ad is shown, navigation is left to that ad's close callback instead of happening
		// here.
		if (adLoaded) {

			if (isAdVideo)
				mVAds.show();
			else
				showInterstitial();

			// Resetting the count here restarts the cycle of visits before the next ad.
			editor.putInt("accion", 0);
			editor.commit();
		}else{
			nextActivity();
		}
	}
	
    private void showInterstitial() {
		// Show the ad if it's ready. Otherwise show a toast.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
		}
	}
    
    private void mostrarNumeros() {
    	
    	int idx=1;
    	String[] vecNum= ini.split(";");
    	
        EditText edtCant= findViewById(R.id.edtCant);
        // Shows how many numbers were received, e.g. "3 #" for "5;12;30".
        edtCant.setText(vecNum.length + " #");
    	        
        // Button ids are k+1, so each rule can point to earlier buttons by id. Tracing idx: ids 2
        // to 4 sit right of the one before. Id 5 has idx 5, so it resets idx and goes below id 1.
        // Ids 6 to 8 go below ids 2 to 4 and right of the one before, and id 9 goes below id 5.
        // Each row therefore holds four buttons.
        for (int k = 0; k < vecNum.length; k++) {
		    // RelativeLayout.LayoutParams sizes are in pixels, so each button is 110 by 110 pixels
		    // whatever the screen density.
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(110, 110);
            Button btnNum = new Button(Visualizar.this);
        	btnNum.setId(k+1);
        	btnNum.setText(vecNum[k]);
        	btnNum.setTextSize(22);     
        	btnNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            btnNum.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));

            // Cinco botones por fila: cada fila nueva va debajo de la anterior
            if (k>0){
				if (idx % 5 ==0){
	        		idx = 1;
	        		params .addRule(RelativeLayout.BELOW, (btnNum.getId()-4));
				}else{
	        		if (k>4)
	        			params .addRule(RelativeLayout.BELOW, (btnNum.getId()-4));            	
	        		params.addRule(RelativeLayout.RIGHT_OF, (btnNum.getId()-1));
				}        		
			}else
				params.addRule(RelativeLayout.ALIGN_LEFT);
			
			idx++;

			params.setMargins(2, 5, 0, 0);

        	if (opc.equals("2")) {
			    btnNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_red));
			}else {
                btnNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));
            }
				        	
			lyDatCont.addView(btnNum, params);
            // Gravity is set again on every pass; the result is the same as setting it once.
            lyDatCont.setGravity(Gravity.CENTER);
		}        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true consumes the back key, so the screen can only be left through the buttons
    	// and the ad flow.
    	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

    private void nextActivity(){
        Intent nextActivity = new Intent();
        nextActivity.setClass(Visualizar.this, MenuPrincipal.class);
        startActivity(nextActivity);
        Visualizar.this.finish();
    }

    // Metodos para video ads
    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("Video","onRewardedVideoAdLeftApplication");
    }

    private void loadVideo(){
        mVAds.loadAd(getString(R.string.app_video_ad_id), new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("Video","onRewardedVideoAdLoaded");
        // Lets ProximaActivity show the video instead of leaving at once.
        adLoaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("Video","onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("Video","onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.e("Video","onRewardedVideoAdClosed");
        // Leaves for the menu when the video closes, whether or not a reward was granted.
        nextActivity();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.e("Video","onRewarded");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // ProximaActivity then skips the ad and goes straight to the menu.
        adLoaded = false;
        Log.e("Video","onRewardedVideoAdFailedToLoad "+i);
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * The listener mirrors the video callbacks: a load sets adLoaded, a failure clears it, and a
     * close opens the menu.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adLoaded = false;
            }

            @Override
            public void onAdClosed() {
                nextActivity();
            }
        });
        return interstitialAd;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_visualizar, menu);
		return true;
	}

	private void loadInterstitial() {
		// Load the ad.
		AdRequest adRequest = new AdRequest.Builder()
				.setRequestAgent("android_studio:ad_template").build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
