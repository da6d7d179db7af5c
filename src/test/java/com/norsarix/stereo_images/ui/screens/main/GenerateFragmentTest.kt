/*
 * Drives the generation tab of MainActivity. It picks a background through SelectImageActivity and
 * feeds the result back, stores and restores the random-mask flag, and generates a stereogram into
 * the images folder. It also checks what happens when the activity is destroyed mid-job.
 * ViewPager2 tags its pages "f" plus the position, so "f1" is the generation page. The generating
 * tests use native graphics so that bitmaps have real pixels and sizes.
 */
package com.norsarix.stereo_images.ui.screens.main

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norsarix.stereo_images.MainApplication
import com.norsarix.stereo_images.R
import com.norsarix.stereo_images.appFile
import com.norsarix.stereo_images.awaitWithMainLooperHeld
import com.norsarix.stereo_images.backgroundJob
import com.norsarix.stereo_images.idleUntil
import com.norsarix.stereo_images.items
import com.norsarix.stereo_images.models.GenerateImageType
import com.norsarix.stereo_images.shownList
import com.norsarix.stereo_images.startMain
import com.norsarix.stereo_images.ui.screens.select_image.SelectImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class GenerateFragmentTest {

    /**
     * Starts a fresh MainActivity by default. Passing a controller lets the caller drive that
     * activity's lifecycle afterwards.
     */
    private fun openGeneration(controller: ActivityController<MainActivity> = startMain()): MainActivity {
        val activity = controller.get()
        // Setting the selected item runs the navigation listener the same way a tap would.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_generate
        // Waits until the page has passed onResume, so its view exists before the test touches it.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("f1")?.isResumed == true }
        return activity
    }

    /**
     * requireView throws while the page has no view, so call this only after openGeneration.
     */
    private fun MainActivity.generateView() = supportFragmentManager.findFragmentByTag("f1")!!.requireView()

    @Test
    fun pickedBackgroundComesBackToThePreview() {
        val activity = openGeneration()
        activity.generateView().findViewById<ImageView>(R.id.img_background).performClick()

        // Robolectric records the start instead of launching anything. The record holds both the
        // intent and the request code.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GenerateImageType.BACKGROUND.requestCode, request.requestCode)
        // Built from the recorded intent, so this activity receives the same type extra the
        // fragment sent.
        val back = Robolectric.buildActivity(SelectImageActivity::class.java, request.intent).setup().get()
        // Leaving without a tap sets no result, so the default cancel code is expected.
        back.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)

        val select = Robolectric.buildActivity(SelectImageActivity::class.java, request.intent).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.rv_images)
        // Waits for the three bundled backgrounds to be bound. Child 1 is the second one,
        // bg/2.jpg.
        idleUntil { list.childCount == 3 }
        list.getChildAt(1).performClick()

        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        val result = shadowOf(select).resultIntent
        assertEquals("file:///android_asset/bg/2.jpg", result.getStringExtra("selected_path"))
        // Hands the result to MainActivity as Android would on return, so it reaches the
        // generation fragment.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        val fragment = activity.supportFragmentManager.findFragmentByTag("f1")!!
        // backgroundPath is private and read by reflection, so renaming that field breaks this
        // test.
        val path = GenerateFragment::class.java.getDeclaredField("backgroundPath").apply { isAccessible = true }
        assertEquals("file:///android_asset/bg/2.jpg", path.get(fragment))
    }

    @Test
    fun randomFlagIsSavedShowsThePlaceholderAndIsRestored() {
        val view = openGeneration().generateView()
        // performClick toggles the box and runs its listener, which stores the flag.
        view.findViewById<CheckBox>(R.id.cb_random_mask).performClick()

        assertTrue(MainApplication.injection.localStorage.isRandomMask)
        val preview = view.findViewById<ImageView>(R.id.img_mask).drawable
        // With a random mask, the preview shows the placeholder drawable instead of a chosen mask.
        assertEquals(R.drawable.ic_no_data_for_ico, shadowOf(preview).createdFromResId)
        // A second MainActivity must read the flag back from local storage and show the box
        // checked.
        assertTrue(openGeneration().generateView().findViewById<CheckBox>(R.id.cb_random_mask).isChecked)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun generateSavesAStereogramAndShowsItInImages() {
        val activity = openGeneration()
        activity.generateView().findViewById<android.view.View>(R.id.btn_generate).performClick()

        // Generated files get names starting with "u", and the new one is expected at the top of
        // the images list once the job has finished and the list has reloaded.
        idleUntil { activity.shownList().items.first().name!!.startsWith("u") }
        // single() also asserts that exactly one file was written.
        val saved = appFile("images").listFiles()!!.single()
        val image = saved.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The saved stereogram is expected at 480 × 320.
        assertEquals(480, image.width)
        assertEquals(320, image.height)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun leavingWhileGeneratingKeepsTheImageForTheList() {
        val controller = startMain()
        val activity = openGeneration(controller)
        val fragment = activity.supportFragmentManager.findFragmentByTag("f1")!!
        fragment.requireView().findViewById<android.view.View>(R.id.btn_generate).performClick()

        // Anything that escapes to this thread's uncaught handler is collected instead of ending
        // the run, so a crash in a posted result shows up as a failed assertion.
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // The activity is torn down while the background job is still running.
            controller.pause().stop().destroy()
            // The job finishes while the main looper is held, so its result is posted only after
            // the fragment is gone.
            awaitWithMainLooperHeld(fragment.backgroundJob!!)
            // Now the posted result runs against the destroyed screen.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // The default handler is restored so that later tests on this thread are not affected.
            Thread.currentThread().uncaughtExceptionHandler = null
        }

        assertEquals(listOf<Throwable>(), crashes)
        assertEquals(1, appFile("images").listFiles()!!.size)
        // The job still saved the image and marked the images list as needing an update.
        assertTrue(MainApplication.injection.needUpdateImagesUI)
    }
}
