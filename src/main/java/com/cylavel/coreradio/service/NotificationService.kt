/*
 * Shows the notification part of each incoming Firebase Cloud Messaging message as a local
 * notification. Before posting on Android O and later, it creates the single low-importance
 * channel if the platform does not have it yet. Older versions skip channels entirely. Every post
 * uses one fixed ID, so each new message replaces the one shown before.
 */
package com.cylavel.coreradio.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.cylavel.coreradio.R.drawable as DrawableRes
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class NotificationService : FirebaseMessagingService() {

    private val notificationManager by lazy {
        NotificationManagerCompat.from(applicationContext)
    }

    /**
     * The framework manager is used because channel creation and lookup here call the API 26
     * platform methods directly.
     */
    private val platformNotificationManager by lazy {
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @RequiresApi(26)
    private fun createChannel() {
        platformNotificationManager.createNotificationChannel(
            NotificationChannel(CHANNEL_INTERACTIONS, CHANNEL_INTERACTIONS_NAME, NotificationManager.IMPORTANCE_LOW)
                .also { it.description = CHANNEL_INTERACTIONS_DESC }
        )
    }

    @RequiresApi(26)
    private fun channelExists(): Boolean {
        return platformNotificationManager
            .getNotificationChannel(CHANNEL_INTERACTIONS) != null
    }

    // Notification channels only exist from Android O onwards
    private fun needsChannel(): Boolean {
        // The version test runs first and && short-circuits, so channelExists, which needs API 26,
        // is never called on older devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelExists()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Data-only messages carry no notification part, so nothing is shown for them.
        message.notification?.run {

            if (needsChannel()) {
                createChannel()
            }

            // Title or body can be null when the payload omits them. The builder then shows no
            // text for that field.
            notificationManager.notify(
                ID_INTERACTIONS, NotificationCompat.Builder(
                    applicationContext,
                    CHANNEL_INTERACTIONS
                )
                    .setContentTitle(title)
                    .setContentText(body)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setSmallIcon(DrawableRes.ic_status_bar_play)
                    .build())

        }
    }

    companion object {
        const val CHANNEL_INTERACTIONS = "com.cylavel.coreradio.notification.INTERACTION"
        const val CHANNEL_INTERACTIONS_NAME = "Interaction"
        const val CHANNEL_INTERACTIONS_DESC = "Notification interaction"
        const val ID_INTERACTIONS = 45878
    }
}
