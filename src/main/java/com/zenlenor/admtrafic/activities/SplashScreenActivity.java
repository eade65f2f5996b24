/*
 * Splash screen that starts loading route and event data when it is created. It opens the main map
 * screen two seconds after the load answers. A successful response is passed on as a parcelable
 * list extra, and an error opens the map with no list. The splash finishes after launching, and a
 * transition method on EmptyHolder is called by reflection. Flurry sessions open in onStart and
 * close in onStop.
 */
package com.zenlenor.admtrafic.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.RouteListResponse;
import com.zenlenor.admtrafic.request.ResponseLoader;
import com.zenlenor.admtrafic.utils.ApiUrls;
import com.zenlenor.admtrafic.utils.EmptyHolder;

import java.lang.reflect.Method;

public class SplashScreenActivity extends AppCompatActivity implements ResponseLoader.ResponseListener {

    /**
     * The activity itself is the listener handed to the loader.
     */
    ResponseLoader.ResponseListener configCallback = this;

    /**
     * Runs on the calling thread's Handler, so the delayed launch needs a thread with a Looper,
     * such as the main thread.
     */
    private void openMainScreen(final RouteListResponse response){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashScreenActivity.this,MainContainerMapActivity.class);
                // Tells the main screen the name of the animation to use when going back.
                i.putExtra("backAnimation","flipHorizontalAnimation");
                if (response != null){
                    i.putParcelableArrayListExtra("response",response.getResponse());
                }
                startActivity(i);
                // close this activity
                finish();

                // the transition animation is looked up by name
                try {
                    EmptyHolder hold = new EmptyHolder();
                    // Looks for a public method taking an Activity. Any failure, including a
                    // missing method, is only printed and does not stop the launch.
                    Method method = hold.getClass().getMethod("flipHorizontalAnimation", Activity.class);
                    method.invoke(hold, SplashScreenActivity.this);
                } catch(Exception ex){
                    System.out.println("An error occured ---> " + ex.toString());
                }
            }
        }, 2000);


    }

    @Override
    public void onResponse(RouteListResponse routeListResponse,String request) {
        openMainScreen(routeListResponse);
    }

    @Override
    public void onResponseError(boolean isError) {
        // On error no "response" extra is added, so the main screen starts without preloaded
        // routes.
        openMainScreen(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        FlurryAgent.onEvent(getString(R.string.flurry_splashscreen));

        // The loader instance isn't kept. Loading begins with the static load() call made after it
        // is constructed.
        new ResponseLoader(SplashScreenActivity.this,ApiUrls.getEventsInfoUrl(),configCallback);
        ResponseLoader.load();
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
        // Sessions resumed within 10,000 ms are counted by Flurry as the same session.
        FlurryAgent.setContinueSessionMillis(10000);
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


}
