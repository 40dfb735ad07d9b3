/*
 * Runs the radio-list sync as a WorkManager worker. doWork injects its dependencies from the App
 * component and gives up if the database is closed. It also skips the run when the last attempt is
 * under an hour old, and otherwise fetches the list with the request from APIRequestBuilder. A
 * non-empty list is written in one transaction by RadiosSaveTask, which reads appDatabase back
 * from this worker. The response's update time is then stored for the next request's header.
 */
package com.cylavel.coreradio.work

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.cylavel.coreradio.App
import com.cylavel.coreradio.data.database.AppDatabase
import com.cylavel.coreradio.data.domain.RadiosResponseAPI
import com.cylavel.coreradio.di.context.AnalyticsLogger
import com.cylavel.coreradio.util.AppVersionStore
import com.cylavel.coreradio.util.ConnectionUtils
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.InputStream
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class APISyncWorker (context: Context, workerParameters: WorkerParameters)
    : Worker(context, workerParameters) {

    companion object {
        init {
            System.loadLibrary("radio")
        }

        private val TAG = APISyncWorker::class.java.simpleName
    }

    /**
     * The injected fields are set only by the inject call at the start of doWork, and reading one
     * before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var gson: com.google.gson.Gson

    @Inject
    lateinit var okHttpClient: OkHttpClient

    @Inject
    lateinit var firebaseManager: AnalyticsLogger

    @Inject
    lateinit var appDatabase: AppDatabase

    override fun doWork(): Result {
        (applicationContext as App).component?.inject(this)
        if (!appDatabase.isOpen) {
            Log.w(TAG, "Database is not opened or initialized, we cannot run the sync worker")
            return Result.failure()
        }
        val currentTime = System.currentTimeMillis()
        // For example, a run 40 minutes after the last one sees 2,400,000 ms elapsed, which is
        // below 3,600,000, so it succeeds without calling the API.
        if (currentTime - AppVersionStore.getLastSyncTime(applicationContext) < TimeUnit.SECONDS.toMillis(3600)) {
            Log.w(TAG, "Refresh interval 3600 seconds not yet reached")
            return Result.success()
        }
        // The time is saved before the request, so a request that fails or throws still counts as
        // a sync, and the next attempt waits another hour.
        AppVersionStore.saveLastSyncTime(applicationContext, currentTime)

        val response: Response
        try {
            val request = APIRequestBuilder(applicationContext).buildRequest()
            response = okHttpClient.newCall(request).execute()
        } catch (exception: Exception) {
            Log.e(TAG, "Error executing the API request, " + exception.message)
            firebaseManager.logApiError("get_radios", "request_exception")
            return Result.failure()
        }
        // A 200 body is parsed into RadiosResponseAPI, and an empty radio list is reported as a
        // failure with nothing saved.
        if (response.code == 200) {
            val inputStream: InputStream? = response.body?.byteStream()
            if (inputStream != null) {
                val stringData: String? = ConnectionUtils.readStream(inputStream)
                val radioResponseAPI = gson.fromJson(stringData, RadiosResponseAPI::class.java)
                return if (radioResponseAPI.radios.isNotEmpty()) {
                    val databaseTask = RadiosSaveTask(radioResponseAPI, this@APISyncWorker)
                        // runInTransaction commits the inserts together, and the update time is
                        // saved only after it returns.
                        appDatabase.runInTransaction(databaseTask)
                        AppVersionStore.saveUpdateTime(applicationContext, radioResponseAPI.updateTime)
                    Result.success()
                } else {
                    Log.e(TAG, "Error processing JSON with an empty list of radios")
                    firebaseManager.logApiError("get_radios", "json_exception")
                    Result.failure()
                }
            } else {
                Log.e(TAG, "Something went wrong with API response")
                firebaseManager.logApiError("get_radios", "unknown")
                return Result.failure()
            }
        } else if (response.code == 204) {
            Log.w(TAG, "HTTP 204 - Nothing to update")
            response.close()
            return Result.success()
        } else {
            Log.e(TAG, "Cannot handle the response with HTTP " + response.code)
            response.close()
            firebaseManager.logApiError("get_radios", "http_error")
        }

        // Only the branch for status codes other than 200 and 204 reaches this line.
        return Result.failure()
    }
}
