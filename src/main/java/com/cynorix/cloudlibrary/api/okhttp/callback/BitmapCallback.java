/*
 * Decodes the response body into a Bitmap on OkHttp's thread; BitmapFactory returns null when the
 * bytes aren't a decodable image, and that null reaches onResponse.
 */
package com.cynorix.cloudlibrary.api.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response) {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
