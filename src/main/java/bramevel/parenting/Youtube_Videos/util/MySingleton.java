/*
 * Keeps one instance per application context and builds its Volley queue lazily on the first
 * getRequestQueue call, so callers passing contexts of the same application share that queue.
 */
package bramevel.parenting.Youtube_Videos.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, built on the application context.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private final Context mCtx;
    private RequestQueue mRequestQueue;

    private MySingleton(Context context) {
        mCtx = context;
    }

    public static synchronized MySingleton getInstance(Context context) {
        // Storing the application context rather than the caller's activity or fragment context.
        Context appContext = context.getApplicationContext();
        // A different application context gets a new holder and, on first use, a new queue.
        if (mInstance == null || mInstance.mCtx != appContext) {
            mInstance = new MySingleton(appContext);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx);
        }
        return mRequestQueue;
    }
}
