// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream),
// which is not served here: hands on to androidx.media3's DefaultDataSource.Factory over an HTTP
// data source that sends the given user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;

public final class DefaultDataSourceFactory {

    public final DefaultDataSource.Factory factory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        factory = new DefaultDataSource.Factory(
                context, new DefaultHttpDataSource.Factory().setUserAgent(userAgent));
    }
}
