// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2), which is not served
// here: hands every call on to an androidx.media3 ExoPlayer, which does the playing. Like
// ExoPlayer 2, calls from another thread than the player's are tolerated: they are passed on to the
// player's thread, and the state getters answer there from the last reported state.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {

    public static final class Builder {
        private final ExoPlayer.Builder builder;

        public Builder(Context context) {
            builder = new ExoPlayer.Builder(context);
        }

        public Builder setLoadControl(DefaultLoadControl loadControl) {
            builder.setLoadControl(loadControl.loadControl);
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(builder.build());
        }
    }

    private final ExoPlayer player;
    private final Handler handler;
    private volatile boolean playWhenReady;
    /**
     * 1 is Player.STATE_IDLE. Off the player thread, getPlaybackState returns only the last state
     * the listener saw. A posted prepare has no effect on it until it runs and reports, unlike
     * ExoPlayer 2, where the call acts at once.
     */
    private volatile int playbackState = 1;

    private SimpleExoPlayer(ExoPlayer player) {
        this.player = player;
        handler = new Handler(player.getApplicationLooper());
        run(() -> player.addListener(new androidx.media3.common.Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                SimpleExoPlayer.this.playWhenReady = playWhenReady;
                SimpleExoPlayer.this.playbackState = playbackState;
            }
        }));
    }

    private boolean onPlayerThread() {
        return Looper.myLooper() == handler.getLooper();
    }

    private void run(Runnable call) {
        if (onPlayerThread()) {
            call.run();
        } else {
            handler.post(call);
        }
    }

    public void setHandleWakeLock(boolean handleWakeLock) {
        run(() -> player.setWakeMode(handleWakeLock ? C.WAKE_MODE_LOCAL : C.WAKE_MODE_NONE));
    }

    public void addListener(Player.EventListener listener) {
        // Only state changes and errors reach the listener. A new media3 listener is wrapped on
        // each call, and this stub has no way to remove it.
        run(() -> player.addListener(new androidx.media3.common.Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // The exception carries only the media3 error as its cause, with no type or
                // renderer details as in ExoPlayer 2.
                listener.onPlayerError(new ExoPlaybackException(error));
            }
        }));
    }

    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        run(() -> player.setAudioAttributes(audioAttributes.audioAttributes, handleAudioFocus));
    }

    public void addMetadataOutput(MetadataOutput output) {
        run(() -> player.addListener(new androidx.media3.common.Player.Listener() {
            @Override
            public void onMetadata(androidx.media3.common.Metadata metadata) {
                output.onMetadata(new Metadata(metadata));
            }
        }));
    }

    public void prepare(MediaSource mediaSource) {
        run(() -> {
            player.setMediaSource(mediaSource.mediaSource);
            player.prepare();
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        run(() -> player.setPlayWhenReady(playWhenReady));
    }

    public boolean getPlayWhenReady() {
        return onPlayerThread() ? player.getPlayWhenReady() : playWhenReady;
    }

    public int getPlaybackState() {
        return onPlayerThread() ? player.getPlaybackState() : playbackState;
    }

    public void setVolume(float volume) {
        run(() -> player.setVolume(volume));
    }

    public void stop() {
        run(player::stop);
    }

    public void release() {
        run(player::release);
    }
}
