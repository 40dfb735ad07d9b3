package com.cylavel.coreradio.playback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.media.session.MediaButtonReceiver
import com.cylavel.coreradio.R.drawable as DrawableRes
import com.cylavel.coreradio.StringResourceIds
import com.cylavel.coreradio.data.database.relation.RadioCompleteExtended
import com.cylavel.coreradio.data.domain.RadioPlayerMapper
import com.cylavel.coreradio.ui.activity.base.HomeActivity
import com.cylavel.coreradio.util.IntentFactory

/**
 * Manages the radio playback notification:
 * - Creating a notification channel if it doesn't exist
 * - Building the notification (style, layout, etc...)
 *
 * The builder is also responsible for providing an Intent to
 * handle when the notification is actively clicked.
 */
class MediaNotificationBuilder(private val context: Context) {
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val playAction = NotificationCompat.Action(
        DrawableRes.ic_generic_play,
        context.getString(StringResourceIds.play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY))

    private val pauseAction = NotificationCompat.Action(
        DrawableRes.ic_generic_pause,
        context.getString(StringResourceIds.pause),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE))

    private val stopAction = NotificationCompat.Action(
        DrawableRes.ic_generic_stop,
        context.getString(StringResourceIds.stop),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))

    private val closeAction = NotificationCompat.Action(
        DrawableRes.ic_generic_close,
        context.getString(StringResourceIds.stop),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))

    /**
     * Whether the notification channel already exists for Android O and above.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun channelExists(): Boolean {
        // Creating an existing channel again would have no effect, so the check only skips
        // redundant work.
        return notificationManager.getNotificationChannel(NOW_PLAYING_CHANNEL_ID) != null
    }

    private fun needsChannel(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelExists()
    }

    /**
     * Builds a media notification for the specified radio.
     *
     * @param radio the radio for which to build the notification
     * @return the notification or null if not buffering, playing or paused
     */
    fun buildNotification(radio: RadioCompleteExtended, token: MediaSessionCompat.Token)
        : Notification? {
        // On O and above the channel must exist before posting, or the notification is not shown.
        if (needsChannel()) {
            createChannel()
        }

        // Get controller from the token
        val controller = MediaControllerCompat(context, token)

        val builder = NotificationCompat.Builder(context, NOW_PLAYING_CHANNEL_ID)

        // Only add actions for pause and play, depending on what's currently happening
        val playbackState = controller.playbackState
        // While buffering only the close action is offered; it sends the same stop action as
        // stopAction.
        if (playbackState.state == PlaybackStateCompat.STATE_BUFFERING) {
            builder.addAction(closeAction)
        } else if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
            val shareIntent = IntentFactory
                .createRadioSharePendingIntent(context, radio.radio.name)
            val shareAction = NotificationCompat.Action(DrawableRes.ic_generic_share,
                context.getString(StringResourceIds.share), shareIntent)
            builder.addAction(pauseAction)
                .addAction(stopAction)
                .addAction(shareAction)
        } else if (controller.playbackState.state == PlaybackStateCompat.STATE_PAUSED) {
            val shareIntent = IntentFactory
                .createRadioSharePendingIntent(context, radio.radio.name)
            val shareAction = NotificationCompat.Action(DrawableRes.ic_generic_share,
                context.getString(StringResourceIds.share), shareIntent)
            builder.addAction(playAction)
                .addAction(stopAction)
                .addAction(shareAction)
        } else {
            // Any other state, such as none or stopped, yields no notification.
            return null
        }

        // Open the player when the notification is clicked
        val radioPlayer = RadioPlayerMapper.convertToRadioPlayer(radio)
        val intent = IntentFactory.createRadioPlayerIntent(context, radioPlayer)
        val activityIntent = TaskStackBuilder.create(context)
            .addParentStack(HomeActivity::class.java)
            .addNextIntentWithParentStack(intent)
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

        val metadata = controller.metadata
        val title = metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        val subtitle = metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
        val icon = metadata
            ?.getBitmap(MediaMetadataCompat.METADATA_KEY_ART)

        // Add the metadata for the currently playing stream
        return builder
            .setContentIntent(activityIntent)
            .setContentTitle(title)
            .setContentText(subtitle)
            .setLargeIcon(icon)
            .setSmallIcon(DrawableRes.ic_status_bar_play)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(false)
            .setShowWhen(false)
            .setOngoing(true)
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(token)
                .setShowActionsInCompactView(0))
            .build()
    }

    /**
     * Creates a media notification channel for Android O and above.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val mChannel =
            NotificationChannel(NOW_PLAYING_CHANNEL_ID,
                "Media playback",
                NotificationManager.IMPORTANCE_LOW).apply {
                description = "Media playback controls"
            }

        // Register the channel with the system
        notificationManager.createNotificationChannel(mChannel)
    }

    companion object {
        private const val NOW_PLAYING_CHANNEL_ID =
            "com.cylavel.coreradio.media.NOW_PLAYING"
    }
}
