package com.syrivan.skitudelibrary.Helpers;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * Holds the one RequestQueue of the library, built over the cache and network of the first call.
 */
public class VolleyCacheHelper {

    private static VolleyCacheHelper instance;
    private RequestQueue requestQueue;

    private VolleyCacheHelper(Cache cache, Network network) {
        requestQueue = new RequestQueue(cache, network);
    }

    public static synchronized VolleyCacheHelper getInstance(Cache cache, Network network) {
        if (instance == null) {
            instance = new VolleyCacheHelper(cache, network);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
