/*
 * Gives fragments an injection handle, a logger, coroutine launchers and a browser opener.
 * Background work runs in GlobalScope on Dispatchers.IO, so it is not bound to the fragment. UI
 * work goes through uiScope, and onDestroy cancels both the single tracked background job and
 * every child of uiScope.
 */
package com.norsarix.stereo_images.ui.screens.base

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.norsarix.stereo_images.MainApplication
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.injection.AppInjection
import com.norsarix.stereo_images.models.StereoImage
import com.norsarix.stereo_images.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

open class BaseFragment : Fragment() {

    /**
     * Holds only the latest job from runOneBackgroundJob. Jobs from runBackgroundJob are never
     * stored, so onDestroy does not cancel them.
     */
    private var oneBgJob: Job? = null
    private val uiJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + uiJob)

    val injection: AppInjection = MainApplication.injection
    protected val logger = Logger()

    protected fun runOneBackgroundJob(job: suspend CoroutineScope.() -> Unit) {
        // Each call cancels the previous job before starting a new one, so only one job is tracked
        // in this slot at a time.
        oneBgJob?.cancel()
        oneBgJob = GlobalScope.launch(Dispatchers.IO) { job() }
    }

    protected fun runBackgroundJob(job: suspend CoroutineScope.() -> Unit) {
        GlobalScope.launch(Dispatchers.IO) { job() }
    }

    protected fun runMainJob(job: () -> Unit) {
        uiScope.launch(Dispatchers.Main) { job() }
    }


    override fun onDestroy() {
        oneBgJob?.cancel()
        // cancelChildren leaves uiJob itself active, so runMainJob can still launch afterwards.
        uiScope.coroutineContext.cancelChildren()

        super.onDestroy()
    }

    fun openInBrowser(url: String) {
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
            startActivity(browserIntent)
        } catch (e: Exception) {
            Logger().e(e)
            Toast.makeText(requireContext(), R.string.message_no_browser, Toast.LENGTH_SHORT).show()
        }
    }

    fun addListAds(results: List<StereoImage>) {
    }

}
