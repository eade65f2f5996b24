package com.zenlenor.admtrafic.request;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import b.a.a.m;
import b.a.a.p;
import b.a.a.q;
import b.a.a.r;
import b.d.a.e;

import com.android.volley.toolbox.j;
import com.zenlenor.admtrafic.ApplicationController;
import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.VideoCatalogue;

/**
 * Same shape as SegmentLoader, but the body is mapped by e.a into VideoCatalogue instead of being
 * read key by key. The static fields are shared across instances, while request is per instance.
 */
public class SegmentDetailLoader {
    private static String url;
    private static SegmentDetailListener listener;
    private static Context context;
    j request;

    public SegmentDetailLoader(Context context, String url, SegmentDetailListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }


    /**
     * Call only after load(), which creates request. Each load() replaces it, so only the latest
     * request is cancelled.
     */
    public void cancel(){
        request.b();
    }

    public void load() {

        request = new j(0, url,
                new m.b_2<String>() {
                    @Override
                    public void a(final String response) {
                        Log.e("result troncons: ", response);
                        e gson = new e();

                        // The body goes to e.a unchecked. Nothing here calls onDetailFailed for a
                        // body that maps badly.
                        VideoCatalogue r = gson.a(response, VideoCatalogue.class);
                        listener.onDetail(r, url);
                    }
                },
                new m.a_2() {
                    @Override
                    public void a(r error) {
                        Toast errorToast;
                        if (error instanceof b.a.a.j) {
                            errorToast = Toast.makeText(context, context.getString(R.string.internet_message_error), Toast.LENGTH_SHORT);
                            errorToast.show();
                        } else if (error instanceof q) {
                            errorToast = Toast.makeText(context, context.getString(R.string.error_network_timeout), Toast.LENGTH_LONG);
                            errorToast.show();
                        } else if (error instanceof b.a.a.a_2 || error instanceof p) {
                        } else if (error instanceof b.a.a.h) {
                        }

                        // Every error kind reaches the listener with true. Only two of them show a
                        // toast first.
                        listener.onDetailFailed(true);
                    }
                });

        ApplicationController.getInstance().addToRequestQueue(
                request, "json_obj_req");
    }

    public interface SegmentDetailListener {
        void onDetail(VideoCatalogue video, String request);

        void onDetailFailed(boolean isError);
    }

}
