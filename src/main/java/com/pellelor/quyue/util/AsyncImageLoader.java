package com.pellelor.quyue.util;

import android.content.Context;

/** An image loader the screens create; they load their pictures with Glide and call nothing on it. */
public class AsyncImageLoader {

    private Context context;

    public AsyncImageLoader(Context context) {
        this.context = context;
    }
}
