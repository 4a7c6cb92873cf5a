// Stand-in for Volley's com.android.volley.toolbox.Volley.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/** newRequestQueue(context): a started queue. */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue();
        queue.start();
        return queue;
    }
}
