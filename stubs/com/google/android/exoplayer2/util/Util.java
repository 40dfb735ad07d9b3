// Stand-in for ExoPlayer 2's Util (com.google.android.exoplayer2.util), which is not served here:
// hands on to androidx.media3's Util. inferContentType answers with ExoPlayer 2's types: 0 DASH,
// 1 SmoothStreaming, 2 HLS, 3 other.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.net.Uri;

public final class Util {

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return androidx.media3.common.util.Util.getUserAgent(context, applicationName);
    }

    public static int inferContentType(Uri uri) {
        int type = androidx.media3.common.util.Util.inferContentType(uri);
        return type <= 2 ? type : 3;
    }
}
