/*
 * Sends HTTP requests through Volley and hands each outcome to a caller's callback: post sends a
 * form POST, get appends URL-encoded query parameters to a GET, and getImage fetches a Bitmap. All
 * three build a request, attach listeners that forward to the callback only when it is not null,
 * and add the request to the single RequestQueue that queue() creates on first use from the
 * application context. Both string requests share one retry policy built from the timeout and
 * retry constants.
 */
package com.gf.sdk.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gf.sdk.GFGameApplication;
import com.gf.sdk.utils.Logger;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Static helpers that send Volley requests, all through one RequestQueue.
 */
public class BaseHttpHelper
{
	private static final String TAG = "BaseHttpHelper";
	/** The server; the system property gf.sdk.url points it elsewhere (a stand-in on this machine). */
	protected static final String URL = System.getProperty("gf.sdk.url", "https://api.sdk-vendor.example/v2/");
	/**
	 * With the multiplier of 1.0 used below, Volley adds the current timeout to itself after each
	 * failure, so the four attempts (one plus three retries) wait 10000, 20000, 40000 and 80000
	 * ms.
	 */
	private static final int DEFAULT_MAX_RETRIES = 3;
	private static final int DEFAULT_TIMEOUT_MS = 10000;
	/**
	 * Held for the life of the process; only queue() reads or creates it.
	 */
	private static RequestQueue mQueue;

	/**
	 * onSuccess gets the raw response body; onFailure gets the VolleyError's toString text.
	 */
	public interface HttpCallback
	{
		void onSuccess(String json);
		void onFailure(String err);
	}

	public interface ImageCallback
	{
		void onSuccess(Bitmap bitmap);
		void onFailure(String err);
	}

	public static void post(final String url, final Map<String, String> paramsMap, final HttpCallback callback)
	{
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
			new Response.Listener<String>()
			{
				public void onResponse(String json)
				{
					Logger.debug(TAG, "Post, response:" + json);
					if (callback != null) {
						callback.onSuccess(json);
					}
				}
			},
			new Response.ErrorListener()
			{
				public void onErrorResponse(VolleyError error)
				{
					Logger.error(TAG, "Post, error:" + error);
					if (callback != null) {
						callback.onFailure(error.toString());
					}
				}
			})
		{
			// Volley form-encodes this map as the POST body, so callers pass plain values without
			// encoding them.
			protected Map<String, String> getParams() throws AuthFailureError {
				return paramsMap;
			}
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 1.0f));
		queue().add(stringRequest);
	}

	public static void get(Context context, String url, Map<String, String> map, final HttpCallback callback)
	{
		StringBuilder stringBuilder = new StringBuilder("");
		// map must not be null, since its entries are iterated. Each pair is written with a
		// leading "&", so {a: "x y"} becomes "&a=x+y"; keys go in unencoded.
		for (Map.Entry<String, String> entry : map.entrySet())
		{
			try
			{
				String value = URLEncoder.encode(entry.getValue(), "UTF-8");
				stringBuilder.append("&");
				stringBuilder.append(entry.getKey());
				stringBuilder.append("=");
				stringBuilder.append(value);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		String query = stringBuilder.toString();
		if (query.length() != 0) {
			// substring(1) drops the first "&", giving url?a=x+y; an empty map leaves url
			// unchanged.
			url = url + "?" + query.substring(1);
		}
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
			new Response.Listener<String>()
			{
				public void onResponse(String json)
				{
					if (callback != null) {
						callback.onSuccess(json);
					}
				}
			},
			new Response.ErrorListener()
			{
				public void onErrorResponse(VolleyError error)
				{
					if (callback != null) {
						callback.onFailure(error.toString());
					}
				}
			});

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 1.0f));
		queue().add(stringRequest);
	}

	public static void getImage(String url, final ImageCallback callback)
	{
		// Max width and height of 0 make Volley decode the image at full size, so the scale type
		// has no effect; no retry policy is set here, so Volley's default applies.
		ImageRequest imageRequest = new ImageRequest(url,
			new Response.Listener<Bitmap>()
			{
				public void onResponse(Bitmap bitmap)
				{
					if (callback != null) {
						callback.onSuccess(bitmap);
					}
				}
			}, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.ARGB_8888,
			new Response.ErrorListener()
			{
				public void onErrorResponse(VolleyError error)
				{
					Logger.error(TAG, "Image onError, error:" + error);
					if (callback != null) {
						callback.onFailure(error.toString());
					}
				}
			});

		queue().add(imageRequest);
	}

	/**
	 * synchronized so that two threads calling at the same time before any queue exists cannot
	 * create two queues.
	 */
	private static synchronized RequestQueue queue()
	{
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(GFGameApplication.getAppContext());
		}
		return mQueue;
	}
}
