/*
 * Builds a start screen with a looping bouncing main button, a storage permission request,
 * optional Facebook banner and native ads, and a horizontal row of promoted apps loaded from a
 * server. initialize decodes the server base URL, registers a receiver that finishes the activity
 * on a BACK_SERvices broadcast, posts a counts request on first launch only, and then starts
 * StartAdsTask. That task fetches the start list off the main thread, builds the row on the main
 * thread, and then chains ExitAdsTask, which fetches the exit list and rebuilds the row. The fetch
 * methods share successFlag and the startAds and exitAds lists, which are also published through
 * AppInfo's static fields.
 */
package com.drabedex.ly.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.onesignal.OneSignal;
import com.drabedex.ly.R;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.IconLoader;
import unnamed.PermissionHelper;

public class All_StartActivityVideo_ extends AppCompatActivity {

    RecyclerView technoRecyclerView;
    Button moreAppsButton, mainButton;
    private AdView bannerAd;
    private ExitReceiver exitReceiver;
    private NativeAdsManager nativeAd;
    private NativeAdScrollView nativeAdView;
    String baseUrl;
    private Context context;
    /**
     * SharedPreferences key whose true value records that the first launch has already happened.
     */
    private static String installPrefKey = "install_pref_infius";
    /**
     * Last "success" value parsed from a server reply; it is 0 until a reply parses, and each
     * fetch overwrites it before setupTechnoList reads it.
     */
    int successFlag = 0;
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    /**
     * Action string that ExitReceiver is registered for in initialize; sending a broadcast with it
     * finishes this activity.
     */
    public static final String BACK_SERvices = "BACK_SERvices";
    /**
     * Filled by fetchStartAds and never cleared, so it only grows during the life of this activity
     * instance.
     */
    ArrayList<AppInfo> startAds = new ArrayList<AppInfo>();
    ArrayList<AppInfo> exitAds = new ArrayList<AppInfo>();

    /**
     * Base64 text that initialize decodes into the server base URL; endpoint file names are
     * appended to it with no separator, so the decoded value has to end with one.
     */
    public static final String REEVA_PASS_URL = "aHR0cDovL2huZGZuZ28ub3JnL2FwaV9zZXJ2aWNlcy8=";

    /**
     * One promoted app with its name, package name and icon string, plus static lists that let
     * other screens read the lists this activity fetched; the static setters replace the reference
     * rather than copying.
     */
    public static class AppInfo {
        String app_name, package_name, app_icon;
        public static ArrayList<AppInfo> arrAdDataInterstitial = new ArrayList<AppInfo>();
        public static ArrayList<AppInfo> arrAdDataStart = new ArrayList<AppInfo>();
        public static ArrayList<AppInfo> arrAdDataExit = new ArrayList<AppInfo>();

        public static ArrayList<AppInfo> getArrAdDataInterstitial() {
            return arrAdDataInterstitial;
        }

        public static void setArrAdDataInterstitial(ArrayList<AppInfo> arrAdData) {
            AppInfo.arrAdDataInterstitial = arrAdData;
        }

        public static ArrayList<AppInfo> getArrAdDataStart() {
            return arrAdDataStart;
        }

        public static void setArrAdDataStart(ArrayList<AppInfo> arrAdData) {
            AppInfo.arrAdDataStart = arrAdData;
        }

        /**
         * Fields start as empty strings, so the getters return null only if a setter was given
         * null.
         */
        public AppInfo() {
            app_name = "";
            package_name = "";
            app_icon = "";
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
        public static ArrayList<AppInfo> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AppInfo>  arrAdData) { AppInfo.arrAdDataExit = arrAdData; }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_activity_start);
        // OneSignal is initialised before the hashed email sync on the next lines uses it.
        OneSignal.startInit(this).init();
        // The Android ID becomes the local part of a made-up address, which is handed to
        // OneSignal's hashed email sync.
        String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        OneSignal.syncHashedEmail(androidId + "@gmail.com");

        // initialize sets context and baseUrl before its tasks start, because the fetch methods
        // read both from a background thread.
        initialize();
        if (AppConfig.live_ads) {
            RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
            // The 50dp banner is added to its container before loadAd, so it appears there as soon
            // as it loads.
            bannerAd = new AdView(this, AppConfig.ADS_FB_BANNER_ID, AdSize.BANNER_HEIGHT_50);
            adViewContainer.addView(bannerAd);
            bannerAd.loadAd();

            // Requests up to 5 native ads for the scroll view.
            nativeAd = new NativeAdsManager(this, AppConfig.ADS_FB_NATIVE_ID, 5);

            // Set a listener to get notified when the native ads are loaded.
            nativeAd.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    // The scroll view is created only once ads have loaded, so the container stays
                    // empty when loading fails.
                    nativeAdView = new NativeAdScrollView(All_StartActivityVideo_.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                    LinearLayout nativeAdContainer = findViewById(R.id.hscrollContainer);
                    nativeAdContainer.addView(nativeAdView);
                }

                // Errors are ignored; the native ad row just never appears.
                @Override
                public void onAdError(AdError adError) {

                }
            });

            // Initiate a request to load an ad.
            nativeAd.loadAds(NativeAdBase.MediaCacheFlag.ALL);
        }
        moreAppsButton = findViewById(R.id.moreapps);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
                startActivity(browser);
            }
        });

        mainButton = findViewById(R.id.buttonmain);

        // The first bounce lasts 2000 ms and uses DampedSineInterpolator with amplitude 0.2 and
        // frequency 20; replayAnimation repeats the same settings.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        animation.setDuration(2000L);
        double amplitude = 0.2;
        double frequency = 20;
        animation.setInterpolator(new DampedSineInterpolator(amplitude,frequency));
        mainButton.startAnimation(animation);

        ImageView image=findViewById(R.id.image);

        // Above Android 5.0 ask for Runtime Permission
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
        {
            // Runs only when SDK_INT is greater than LOLLIPOP, that is API 22 and up; older
            // devices are never asked.
            if (!hasStoragePermission())
            {
                requestStoragePermission();
            }
        }


        // The listener is attached right after startAnimation, and each end calls replayAnimation,
        // so the bounce loops for as long as animations keep ending.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                replayAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Logs the signing certificate digests once per creation.
        getHashkey();

    }

    //Logs the Base64 SHA hash of each app signature.
    public void getHashkey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The algorithm name "SHA" gives SHA-1 in standard Java providers; each
                // signature's digest is Base64-encoded without line breaks and logged under the
                // tag "Base64".
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("Base64", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Name not found", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.d("Error", e.getMessage(), e);
        }
    }

    /**
     * Loads a fresh bounce animation each time and sets a listener that calls this method again
     * when it ends, keeping the loop going. Each call comes from a callback, so the call stack
     * does not grow.
     */
    void replayAnimation() {
        Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        bounceAnimation.setDuration(2000L);
        double amplitude = 0.2;
        double frequency = 20;
        bounceAnimation.setInterpolator(new DampedSineInterpolator(amplitude,frequency));
        mainButton.startAnimation(bounceAnimation);

        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                replayAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //Check For Run Permissions
    private boolean hasStoragePermission()
    {
        int writePermission = PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Returns true if either permission is granted, so a request is made only when both are
        // denied.
        return writePermission == PackageManager.PERMISSION_GRANTED || readPermission == PackageManager.PERMISSION_GRANTED;
    }

    //Ask for Permissions
    private void requestStoragePermission()
    {

        // Request code 1 is the case handled in onRequestPermissionsResult; results come back in
        // this array's order, write first and read second.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    //pull response for requested permissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
            case 1:
                // Success needs both index 0 (write) and index 1 (read) to be granted; any other
                // outcome shows the denial toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Permission Granted, Now you can access Write External Storage.", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(this, "Permission Denied, You cannot access Write External Storage.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens the folder list screen on top of this one; this activity is not finished.
     */
    public void bclick(View v){
        startActivity(new Intent(this, All_FolderListActivityVideo_.class));
    }

    /*******************************
     * InitialiZe Resources
     *******************************/
    private void initialize() {
        context = this;
        // Decodes the Base64 constant to bytes and builds the URL string with the platform default
        // charset.
        byte[] data = Base64.decode(REEVA_PASS_URL, Base64.DEFAULT);
        baseUrl = new String(data);
        // The setting baseUrl points the app at another server, such as the stand-in in stubs/.
        baseUrl = System.getProperty("baseUrl", baseUrl);

        // Registered here and unregistered in onDestroy; the two calls have to stay paired.
        IntentFilter intentFilter = new IntentFilter(BACK_SERvices);
        exitReceiver = new ExitReceiver();
        registerReceiver(exitReceiver, intentFilter);

        // hasRunBefore also writes the flag, so the counts request runs only on the first launch,
        // even if that request then fails.
        if (!hasRunBefore()) {
            new CountsTask().execute();
        }
        // CountsTask is queued first on the first launch, and AsyncTask runs tasks one after
        // another by default, so the start fetch waits for the counts request.
        new StartAdsTask().execute();
    }

    /*******************************
     * Check App First Run
     ******************************/
    private boolean hasRunBefore() {
        // The preferences file is named after the package.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);
        boolean hasRunBefore = prefs.getBoolean(installPrefKey, false);

        if (!hasRunBefore) {
            // Code runs once on first run
            prefs.edit().putBoolean(installPrefKey, true).commit();
            return false;
        } else {
            // Not first run, do nothing
            return true;
        }
    }
    private void setupTechnoList() {
        // Shown only if the last reply reported success 1 and startAds has items. Example: the
        // start fetch returns success 1 with 3 apps, so the row is built; the exit fetch then
        // returns 0, the else branch does nothing, and the 3-app row stays on screen.
        boolean showTechList = (successFlag == 1 && startAds.size() > 0);
        if(showTechList) {
            RelativeLayout relTechnoList = findViewById(R.id.reeva_technolo);
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View techView = li.inflate(R.layout.all_lay_tech, null);
            // This runs again once the exit apps are fetched: the new list replaces the old one.
            relTechnoList.removeAllViews();
            relTechnoList.addView(techView);
            technoRecyclerView = techView.findViewById(R.id.reeva_recycle);
            technoRecyclerView.setHasFixedSize(true);
            // Freezing stops the RecyclerView from laying out again or scrolling, so the row stays
            // as first laid out.
            technoRecyclerView.setLayoutFrozen(true);

            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
            technoRecyclerView.setLayoutManager(layoutManager);


            // A new adapter is made on every call and holds the startAds list itself, not a copy.
            RecyclerView.Adapter adapterRecycle = new TechnoAdapter(context, startAds);

            technoRecyclerView.setAdapter(adapterRecycle);
            ItemClickSupport.addTo(technoRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // position indexes startAds, the same list the adapter shows, so it matches
                    // the tapped item.
                    openStoreListing(context, startAds.get(position).getApp_name(), startAds.get(position).getPackage_name());
                }
            });

        } else {
            showNoTechnoList();
        }
    }

    /**********************************
     * Fetch Start Ad Apps List
     *********************************/
    private void fetchStartAds() {

        // Posts one form field, packagename, and expects JSON with "success" and a "data" array of
        // objects with app_name, package_name and app_icon.
        String url = baseUrl + "localserviceforalldata.php";
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        try {

            // The capacity of 3 is only a sizing hint; one pair is added.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    3);
            nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = client.execute(post);
            String res = EntityUtils.toString(response.getEntity());
            Log.i("LocalAds : ", "" + res);

            JSONObject obj = new JSONObject(res);
            // getInt throws JSONException when "success" is missing or not a number; that is
            // caught, and successFlag keeps its previous value.
            successFlag = obj.getInt("success");
            if (successFlag == 1) {

                JSONArray dataArray = obj.getJSONArray("data");

                for (int i = 0; i < dataArray.length(); i++) {

                    JSONObject dataobj = dataArray.getJSONObject(i);
                    String app_name = dataobj.getString("app_name");
                    String package_name = dataobj.getString("package_name");
                    String app_icon = dataobj.getString("app_icon");

                    AppInfo appInfo = new AppInfo();

                    appInfo.setApp_name(app_name);
                    appInfo.setPackage_name(package_name);
                    appInfo.setApp_icon(app_icon);

                    // Items parsed before a bad entry stay in the list, because the exception
                    // leaves the loop with them already added.
                    startAds.add(appInfo);

                    // The static setter is reached through the instance and stores the startAds
                    // reference, so AppInfo.getArrAdDataStart returns this same growing list.
                    appInfo
                            .setArrAdDataStart(startAds);

                }

            }

        } catch (ClientProtocolException e) {
            // Ignored; the list stays as it is.
        } catch (IOException e) {
            // Ignored; the list stays as it is.
        } catch (JSONException e) {
            // Ignored; the list stays as it is.
        }

    }



    /**********************************
     * Fetch Exit Ad Apps List
     *********************************/
    private void fetchExitAds() {

        // Same endpoint and payload as fetchStartAds; the reply fills exitAds and overwrites
        // successFlag.
        String url = baseUrl + "localserviceforalldata.php";
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    4);
            nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = client.execute(post);
            String res = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + res);

            JSONObject obj = new JSONObject(res);
            // This value, not the start fetch's value, decides what the setupTechnoList call after
            // this task does.
            successFlag = obj.getInt("success");
            if (successFlag == 1) {

                JSONArray dataArray = obj.getJSONArray("data");

                for (int i = 0; i < dataArray.length(); i++) {

                    JSONObject dataobj = dataArray.getJSONObject(i);
                    String app_name = dataobj.getString("app_name");
                    String package_name = dataobj.getString("package_name");
                    String app_icon = dataobj.getString("app_icon");

                    AppInfo appInfo = new AppInfo();

                    appInfo.setApp_name(app_name);
                    appInfo.setPackage_name(package_name);
                    appInfo.setApp_icon(app_icon);

                    exitAds.add(appInfo);

                     // Publishes the exitAds reference through AppInfo's static exit list.
                     appInfo.setArrAdDataExit(exitAds);


                }

            }

        } catch (ClientProtocolException e) {
            // Ignored; the list stays as it is.
        } catch (IOException e) {
            // Ignored; the list stays as it is.
        } catch (JSONException e) {
            // Ignored; the list stays as it is.
        }

    }

    /**
     * Raw body of the counts request; it stays an empty string if the request fails.
     */
    String countsResponse = "";
    /**********************************
     * Fetch Application Counts (Statistics Data)
     *********************************/
    private void fetchAppCounts() {

        // Posts the package name to the counts endpoint; the reply is only stored and logged.
        String url = baseUrl + "applicationcounts.php";
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = client.execute(post);
            countsResponse = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + countsResponse);

        } catch (ClientProtocolException e) {
            // Ignored; the counts are not needed further.
        } catch (IOException e) {
            // Ignored; the counts are not needed further.
        }
    }



    // Nothing is shown when there is no list.
    private void showNoTechnoList() {
    }

    /**
     * Binds AppInfo items to item views, loading each icon and showing the name as one line of
     * text.
     */
    public class TechnoAdapter extends RecyclerView.Adapter<AppItemViewHolder> {


        ArrayList<AppInfo> items = new ArrayList<AppInfo>();
        /**
         * Stored but not used when binding; onBindViewHolder takes the activity's context instead.
         */
        Context context;

        /**
         * Constructor for TechnoAdapter
         *
         * @param context Context for Technorecyclerview.
         * @param items   List for AppInfo.
         */
        public TechnoAdapter(Context context, ArrayList<AppInfo> items) {

            this.items = items;
            this.context = context;
        }

        @Override
        public AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the item view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_listitem_techno, parent, false);

            return new AppItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(AppItemViewHolder holder, int position) {

            AppInfo adsdetails = items.get(position);

            // Loads the icon string from the item into the holder's image view.
            IconLoader.with(All_StartActivityVideo_.this.context).load(adsdetails.getApp_icon()).into(holder.reeva_application_icon);

            holder.reeva_application_application_name.setText(adsdetails.getApp_name());
            // setTextSize with one float argument uses sp units, so this is 12sp.
            holder.reeva_application_application_name.setTextSize(12);
            // The selected state is what lets a TextView set to marquee scroll its text.
            holder.reeva_application_application_name.setSelected(true);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }


    /**********************************
     * Open Apps Details Page.
     *********************************/
    static void openStoreListing(Context context, String app_name, String package_name) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }



    /**
     * Exit Receiver.
     */
    class ExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {

            Log.e("Acme_back", "Acme_back");
            // Finishes only for the BACK_SERvices action, the single action in the filter
            // registered in initialize.
            if (intent.getAction().equals(BACK_SERvices)) {
                finish();
            }
        }
    }

    /**********************************
     * Open the back screen.
     *********************************/
    @Override
    public void onBackPressed() {

        // Back opens the back screen instead of closing. With CLEAR_TOP, an existing copy of that
        // screen in the task is brought forward and the activities above it are cleared. This
        // activity stays open until ExitReceiver gets its broadcast.
        Intent i = new Intent(context, All_Back_ActivityVideo_.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initialize; without it the receiver would leak with
        // the destroyed activity.
        unregisterReceiver(exitReceiver);

    }
    /**
     * Runs fetchStartAds off the main thread, then builds the row on the main thread and only
     * after that starts ExitAdsTask. Because the tasks run in sequence, the two fetches never
     * write successFlag at the same time.
     */
    private class StartAdsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            fetchStartAds();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setupTechnoList();
            new ExitAdsTask().execute();
        }
    }
    /**
     * Runs fetchExitAds in the background and then rebuilds the row from startAds, using the
     * successFlag the exit reply set.
     */
    private class ExitAdsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            fetchExitAds();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setupTechnoList();
        }
    }
    /**
     * Runs only on the first launch and sends the counts request in the background; nothing is
     * done with the result on the main thread.
     */
    private class CountsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            fetchAppCounts();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
