/*
 * Shows the lottery prize-pyramid screen in one of two modes, chosen by the iscompileGP string
 * resource: a WebView page, or a date picker whose query draws the returned numbers as a grid of
 * coloured buttons. A background task sends the chosen date and device id to a server, parses the
 * reply with ServerResponses and fills three semicolon-separated strings: all numbers, the blue
 * ones and the red ones. Tapping the blue or red button picks one of those strings and opens
 * Visualizar with it. On the way, a rewarded video or interstitial ad may be shown first, gated by
 * a launch counter kept in the "perfil" preferences.
 */
package com.welrinia.piramidedepremiosdelaloteria;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;

/**
 * Clicks for the menu, back, colour and query buttons come through onClick below, while share and
 * date use their own anonymous listeners.
 */
public class MenuPrincipal extends AllFunciones implements View.OnClickListener {

    Button btnMenu, btnVolver, btnAzules, btnRojos, btnConsultar, btnCompartir,btnFechaIni;
    EditText edtCant;
    DrawerLayout drawer;
    ProgressBar pbar;
    TextView tvsms;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    int ads;
    DatePickerDialog datePickerDialog;
    /**
     * adLoaded becomes true only in an ad load callback, and it decides whether ProximaActivity
     * shows an ad before moving on; isAdVideo tells which ad object was prepared.
     */
    boolean adLoaded=false, isAdVideo =false;
    ModFecha modfecha;
    /**
     * arrNums holds the list handed to Visualizar, first all numbers from the query and then the
     * blue or red subset; each list is numbers joined and ended by ';'.
     */
    String arrNums="", arrNumsR="", arrNumsA="";
    /**
     * Category passed to Visualizar as "cat": 1 for blue, 2 for red, 0 if neither button was
     * pressed.
     */
    int opcgo=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_main);

	settings = getSharedPreferences("perfil", Context.MODE_PRIVATE); // 0 - for private mode
        // A missing "ads" key counts as 1, so ad handling is on unless the stored value is
        // something else.
        ads = settings.getInt("ads", 1);
	datosEqp =new DatosEquipos(this);
        modfecha = new ModFecha();

        Toolbar toolbar = findViewById(R.id.toolbar);
	setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);

        NavigationView navView = findViewById(R.id.nav_view);

	ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
		R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navView.setNavigationItemSelectedListener(this);
        // 8 is the index handed to ButtonsListener.setSelected for this screen.
        new ButtonsListener(this, new OnReadyListenerInst()).setSelected(8);

        String isCompileGp = getString(R.string.iscompileGP);

	AdView mAdView = findViewById(R.id.adView);
        AdView mAdViewF = findViewById(R.id.adView1);
	tvsms =findViewById(R.id.tvsms);
        pbar = findViewById(R.id.progressBar5);
        pbar.setVisibility(View.VISIBLE);

	AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
	mAdView.loadAd(adRequest);

	lyDatCont =findViewById(R.id.lyDatCont);
	lyControlcons =findViewById(R.id.lyControlcons);
        customWebView = findViewById(R.id.customWebView);
	btnMenu = findViewById(R.id.btnMenu);
        btnVolver = findViewById(R.id.btnVolver);
	btnCompartir = findViewById(R.id.btnCompartir);
	edtCant = findViewById(R.id.edtCant);
	btnVolver.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
	btnAzules = findViewById(R.id.btnAzules);
	btnRojos = findViewById(R.id.btnRojos);
	btnConsultar = findViewById(R.id.btnConsultar);
        btnFechaIni = findViewById(R.id.btnFechaIni);
	btnAzules.setOnClickListener(this);
	btnRojos.setOnClickListener(this);
	btnConsultar.setOnClickListener(this);
        btnFechaIni.setOnClickListener(this);
        btnFechaIni.setText(modfecha.getFecActEsp());

        // In the "si" mode the native query widgets and the second banner are hidden and the same
        // content is loaded as a web page; otherwise the WebView is hidden and the result buttons
        // stay invisible until a query succeeds.
        if (isCompileGp.equals("si")) { //version para GP
            btnAzules.setVisibility(View.GONE);
            btnRojos.setVisibility(View.GONE);
            btnCompartir.setVisibility(View.GONE);
            mAdViewF.setVisibility(View.GONE);
            lyDatCont.setVisibility(View.GONE);
            lyControlcons.setVisibility(View.GONE);
            // Without this client, link taps would leave the WebView; MyWebViewClient also drives
            // the progress bar.
            customWebView.setWebViewClient(new MyWebViewClient());
            customWebView.getSettings().setJavaScriptEnabled(true);
            customWebView.loadUrl(datosEqp.getUrl()+"piramide-de-premios-de-la-loteria.php");
        } else {
            customWebView.setVisibility(View.GONE);
            btnCompartir.setVisibility(View.INVISIBLE);
            btnAzules.setVisibility(View.INVISIBLE);
            btnRojos.setVisibility(View.INVISIBLE);

            AdRequest adRequestF = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
            mAdViewF.loadAd(adRequestF);
        }

	//ADS MOD
	if(ads==1){
            // editor is only created inside this branch, and ProximaActivity only uses it when an
            // ad has loaded, which needs this branch to have run.
            editor = settings.edit();
            int accion = settings.getInt("accion", 0);
            // The counter goes up by one on each creation until it reaches 4, so with a fresh
            // counter no ad is loaded on the first four launches and one is loaded from the fifth
            // on, until showing an ad resets it to 0.
            if (accion>=4) {
                // A rewarded video is loaded only on Wi-Fi; otherwise an interstitial is prepared.
                if(datosEqp.checkWifiOnAndConnected(MenuPrincipal.this)){//video
                    isAdVideo=true;
                    MobileAds.initialize(this, getString(R.string.app_video_ad_id));
                    mVAds = MobileAds.getRewardedVideoAdInstance(this);
                    mVAds.setRewardedVideoAdListener(this);
                    loadVideo();
                }else{//intersticial
                    isAdVideo=false;
                    mInterstitialAd = newInterstitialAd();
                    loadInterstitial();
                }
            }else {
                editor.putInt("accion", accion + 1);
            }
            editor.commit();
	}
	//ADS MOD FIN

        btnCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The stored list uses ';' separators, which become spaces in the shared text,
                // e.g. "7;12;" gives "7 12 ".
                String msgSms = "Los Numeros de la Piramide de Premios\n "+arrNums.replace(";"," ")+" \n\n" +
                        "Numeros descargados de la Aplicacion Piramide de Premios";
                sendIntent.putExtra(Intent.EXTRA_TEXT, msgSms);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.compartir)));
            }
        });

        // This listener replaces the activity listener set on btnFechaIni above, so date clicks
        // open the picker here instead of reaching onClick.
        btnFechaIni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                int year=c.get(Calendar.YEAR);
                int month=c.get(Calendar.MONTH);
                int day=c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(MenuPrincipal.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, hence month+1; the d/m/yyyy text is later
                        // read back by ModFecha.getFecIng when building the query.
                        btnFechaIni.setText(dayOfMonth+"/"+(month+1)+"/"+year);
                        setLimpiar();
                    }

                    // Changing the date drops the old results so the grid, the count and the
                    // colour buttons cannot show numbers for a different date.
                    private void setLimpiar(){
                        lyDatCont.removeAllViews();
                        edtCant.setText("0 #");
                        btnAzules.setVisibility(View.INVISIBLE);
                        btnRojos.setVisibility(View.INVISIBLE);
                        btnCompartir.setVisibility(View.INVISIBLE);
                    }

                } , year , month , day);
                // The dialog itself is the click listener for both buttons, so Aceptar delivers
                // the date to onDateSet and Cancelar just closes it.
                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Aceptar", datePickerDialog);
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", datePickerDialog);
                datePickerDialog.setTitle("Seleccione la fecha");
                datePickerDialog.show();

            }
        });

        customWebView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback(){
            @Override
            public void onScrollChange(WebView view, int i, int i1, int i2, int i3) {
            }
        });

    }//END onCreate

    /**
     * Reloads the same page the web mode opens in onCreate.
     */
    public void cargar(){
        customWebView.loadUrl(datosEqp.getUrl()+"piramide-de-premios-de-la-loteria.php");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // The back key is consumed and does nothing here; the screen is left through btnVolver
        // instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
	if(v==btnMenu){
            drawer.openDrawer(GravityCompat.START);
	}else if(v==btnVolver){
	    finish();
	}else if(v==btnAzules){
            // The colour buttons only become visible after a successful query, so arrNumsA and
            // arrNumsR are filled by then.
            opcgo=1;
            arrNums=arrNumsA;
	    ProximaActivity(Visualizar.class);

	}else if(v==btnRojos){
            opcgo=2;
            arrNums=arrNumsR;
	    ProximaActivity(Visualizar.class);
        }else if(v==btnConsultar){
            // Each tap starts a new task, which shows a blocking progress dialog while the request
            // runs.
            new askBuscaNums().execute();
	}
    }

    private void ClosedbConn(){ }

    /**
     * Uses the same video ad id that MobileAds was initialised with in onCreate.
     */
    private void loadVideo(){
        mVAds.loadAd(getString(R.string.app_video_ad_id), new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("Video", "onRewardedVideoAdLoaded");
        adLoaded=true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("Video", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("Video", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.e("Video", "onRewardedVideoAdClosed");
        // Closing the video, whether or not it was watched to the end, continues to Visualizar.
        nextActivity();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        Log.e("Video", "onRewarded");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("Video", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        adLoaded=false;
        Log.e("Video", "onRewardedVideoAdFailedToLoad "+errorCode);
    }

    @Override
    public void onRewardedVideoCompleted() {}

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adLoaded=true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adLoaded=false;
            }

            @Override
            public void onAdClosed() {
                // Closing the interstitial continues to Visualizar, just as the video close
                // callback does.
                nextActivity();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * If an ad has loaded it is shown and navigation waits for its close callback; the launch
     * counter is reset to 0 so the next ad comes after four more launches.
     */
    private void ProximaActivity(Class _class){
        goClass=_class;

            if(adLoaded){
                if(isAdVideo) mVAds.show();
                else showInterstitial();
                editor.putInt("accion", 0);
                editor.commit();
            }else{
                // With no loaded ad, including when ads are off, navigation happens at once.
                nextActivity();
            }
    }

    /**
     * Opens Visualizar with the chosen list in "ini" and the category as a string in "cat", then
     * finishes this activity.
     */
    private void nextActivity(){
        Intent i=new Intent();
        i.setClass(this, Visualizar.class);
        i.putExtra("ini", arrNums);
        i.putExtra("cat", ""+opcgo);
        startActivity(i);
        finish();
    }

    Class goClass;

    /**
     * Runs one query for the date on btnFechaIni: the network call is in doInBackground, and all
     * view changes happen in onPreExecute and onPostExecute on the UI thread.
     */
    public class askBuscaNums extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog = null;
        String responseText="";
        final DlgHandler handler = new DlgHandler();
        ServerResponses clsResp;

        @Override
        protected void onPreExecute() {
            // Non-cancelable progress dialog; the handler gets a reference to it as well.
            dialog = ProgressDialog.show(MenuPrincipal.this, getString(R.string.app_name), getString(R.string.cargando), false);
            handler.setDialog(dialog);
        }

        @Override
        protected void onPostExecute(final Void unused) {
            if (dialog != null) {
                dialog.dismiss();
            }
            tvsms.setVisibility(View.GONE);
            // An empty reply is handled as no response, and the user is asked whether to retry; SI
            // starts a new task with the same date.
            if(!responseText.equals("")) {
                clsResp = new ServerResponses(responseText,MenuPrincipal.this);

                // Only the "OK" result fills the grid; any other result shows the server's message
                // through showMsg and leaves current results as they are.
                if (clsResp.getResp().equals("OK")) {

                    btnAzules.setVisibility(View.VISIBLE);
                    btnRojos.setVisibility(View.VISIBLE);
                    btnCompartir.setVisibility(View.VISIBLE);
                    String vecNum[] = clsResp.getMsgOnly().split(";");
                    arrNums = clsResp.getMsgOnly();
                    // Shows the count of items after splitting on ';', e.g. "3;8;15" gives "3 #".
                    edtCant.setText(""+vecNum.length+" #");
                    // Both colour lists and the buttons are rebuilt from scratch on each successful
                    // query, so old numbers never mix with the new ones.
                    arrNumsR = "";
                    arrNumsA = "";
                    lyDatCont.removeAllViews();

                    // cont tracks the column of the next button (1 to 4) and isred alternates
                    // colours, starting with blue.
                    int cont = 1; boolean isred=false;
                    for(int i=0; i<vecNum.length; i++){
                        // Each number gets a 110 by 110 pixel button.
                        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(110, 110);
                        Button m = new Button(MenuPrincipal.this);
                        // Ids start at 1 so the BELOW and RIGHT_OF rules can refer to earlier
                        // buttons by id.
                        m.setId(i + 1);
                        m.setText(vecNum[i]);
                        m.setTextSize(22);
                        m.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        m.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));

                        // Rows hold four buttons: indices 0 to 3 run left to right, index 4 has
                        // cont 5 and goes below id 1 (4 + 1 - 4) and starts a new row, index 5
                        // goes right of id 5 and below id 2, and so on.
                        if (i > 0) {

                            // After the reset cont becomes 2 through the increment below, so the
                            // next button is placed as second in its row.
                            if (cont % 5 == 0) {
                                lparams.addRule(RelativeLayout.BELOW, m.getId() - 4);
                                cont = 1;
                            } else {
                                // From the second row on, each button also sits below the one four
                                // ids back, which is the button above it.
                                if (i > 4) {
                                    lparams.addRule(RelativeLayout.BELOW, m.getId() - 4);
                                }
                                lparams.addRule(RelativeLayout.RIGHT_OF, m.getId() - 1);
                            }

                        }else{
                            lparams.addRule(RelativeLayout.ALIGN_LEFT);
                        }
                        cont++;
                        lparams.setMargins(2, 5, 0, 0);

                        // Colours alternate by position: even indices are blue and go to arrNumsA,
                        // odd ones are red and go to arrNumsR, e.g. "3;8;15" gives blue "3;15;"
                        // and red "8;".
                        if(isred){
                            arrNumsR+= vecNum[i]+";";
                            isred=false;
                            m.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_red));
                        }else{
                            arrNumsA+= vecNum[i]+";";
                            isred=true;
                            m.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));
                        }

                        lyDatCont.addView(m, lparams);
                        lyDatCont.setGravity(Gravity.CENTER);

                    }

                }else {
                    datosEqp.showMsg(clsResp.getSmsResp(), clsResp.getMsg(), android.R.drawable.ic_dialog_info);
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(MenuPrincipal.this);

                alert.setTitle("Info").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info).setMessage(
                        getString(R.string.noresp)).setPositiveButton("SI",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new askBuscaNums().execute();
                            }
                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alert.show();
            }

        }

        @Override
        protected Void doInBackground(final Void... unused) {

            // The date text is converted by ModFecha before it goes in the "p" parameter, and the
            // device id from DatosEquipos goes in "i".
            String URL= datosEqp.getUrl()+"servicio-cruceta.php?p="+ modfecha.getFecIng(btnFechaIni.getText().toString())+ "&i="+ datosEqp.getIdEqp();
            Transporte trans = new Transporte();
            // The reply is stored in a field that onPostExecute reads after this method returns.
            responseText = trans.enviar(modfecha.getStrUrl(URL));

            return (null);
        }

        @Override
        protected void onProgressUpdate(final Void... unused) {
        }
    }

    /**
     * Loads every navigated URL in the same WebView and shows the progress bar while a page loads.
     */
    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            view.loadUrl(url);
            return true;

        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar when a page finishes; onPageStarted shows it again for the next load.
            pbar.setVisibility(View.GONE);
            pbar.setProgress(100);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pbar.setVisibility(View.VISIBLE);
            pbar.setProgress(0);
            super.onPageStarted(view, url, favicon);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
    }

}
