package com.syvonix.lib.applet.modules.mediaviewer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.MotionEvent
import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.mop.interfaces.ICallback
import com.syvonix.mop.utils.MyExtensions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageEditeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val appId = "app1"

    private fun start(vararg extras: Pair<String, String>): ImageEditeActivity {
        // Every expected crop size below is worked out from this 200×100 size.
        val image = File(app.cacheDir, "photo.png")
        image.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, ImageEditeActivity::class.java)
            .putExtra("filePath", image.path)
            .putExtra("appId", appId)
            .putExtra("imgFileCacheDir", FinAppClient.getAppletApiManager().getAppletTempDir(app, appId).path)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(ImageEditeActivity::class.java, intent).setup().get()
    }

    /**
     * Clicks the views in the order their ids are given.
     */
    private fun Activity.click(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick() }

    /** The saved image's size, after checking the result's extras against the file. */
    private fun savedSize(activity: Activity): Pair<Int, Int> {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val data = shadowOf(activity).resultIntent
        val file = File(data.getStringExtra("absolutePath")!!)
        assertEquals("finfile://" + file.name, data.getStringExtra("tempFilePath"))
        val saved = BitmapFactory.decodeFile(file.path)
        // The width extra's key is imageWith.
        assertEquals(saved.width, data.getIntExtra("imageWith", 0))
        assertEquals(saved.height, data.getIntExtra("imageHeight", 0))
        return saved.width to saved.height
    }

    @Test
    fun fixedCropSavesTheFrameAndMyExtensionsFindsIt() {
        val activity = start("imgEditeMode" to "fixedCrop", "imgCropScale" to "1:1")
        activity.click(R.id.iv_done)
        // 1:1 in a 200×100 image fits a centred 100×100 frame.
        assertEquals(100 to 100, savedSize(activity))

        val data = shadowOf(activity).resultIntent
        var path: String? = null
        val callback = object : ICallback<String> {
            override fun onSuccess(result: String) {
                path = result
            }
        }
        MyExtensions.getFinFileAbsolutePath(app, mapOf("appId" to appId, "finFilePath" to data.getStringExtra("tempFilePath")!!), callback)
        assertEquals(data.getStringExtra("absolutePath"), path)
        // Without appId in the map, the lookup throws NullPointerException.
        assertThrows(NullPointerException::class.java) {
            MyExtensions.getFinFileAbsolutePath(app, mapOf("finFilePath" to "finfile://x.jpg"), callback)
        }
    }

    @Test
    fun draggingACornerKeepsTheFixedRatio() {
        val activity = start("imgEditeMode" to "fixedCrop", "imgCropScale" to "1:1")
        val clip = activity.findViewById<View>(R.id.image_clip)
        // The same fit-centre scale that PictureClipView uses, so touches can be placed in image
        // pixels.
        val scale = minOf(clip.width / 200f, clip.height / 100f)
        // Maps an image-pixel point to view coordinates and sends it through dispatchTouchEvent.
        val touch = { action: Int, x: Float, y: Float ->
            val event = MotionEvent.obtain(0, 0, action, (clip.width - 200 * scale) / 2 + x * scale, (clip.height - 100 * scale) / 2 + y * scale, 0)
            clip.dispatchTouchEvent(event)
        }
        // Touches down on the bottom-right corner of the centred (50, 0, 150, 100) frame.
        touch(MotionEvent.ACTION_DOWN, 150f, 100f)
        // With the top-left corner fixed at (50, 0), the drag gives 80 wide and 60 high; the 1:1
        // ratio then sets the height to 80.
        touch(MotionEvent.ACTION_MOVE, 130f, 60f)
        activity.click(R.id.iv_done)
        assertEquals(80 to 80, savedSize(activity))
    }

    @Test
    fun freeModeRotatesAndCropsAfterACancelledEdit() {
        val activity = start()
        val preview = activity.findViewById<View>(R.id.ll_image_show)
        // Edit then cancel must return to the preview with the edit panel hidden.
        activity.click(R.id.iv_edit, R.id.iv_cancel)
        assertEquals(View.VISIBLE, preview.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_image_edit).visibility)

        activity.click(R.id.iv_edit, R.id.iv_rotate)
        // After a rotate, the reset button is selected.
        assertTrue(activity.findViewById<View>(R.id.iv_reset).isSelected)
        // Done in the editor returns to the preview; the image is saved only by tv_done.
        activity.click(R.id.iv_done)
        assertEquals(View.VISIBLE, preview.visibility)
        activity.click(R.id.tv_done)
        // A full free frame turns with the image, so the 200×100 picture is saved as 100×200.
        assertEquals(100 to 200, savedSize(activity))
    }

    @Test
    fun cancelAnswersCancelledAndMissingExtrasLeaveTheButtonsInert() {
        val activity = start()
        activity.click(R.id.tv_cancel)
        // Cancel from the preview answers RESULT_CANCELED and finishes the screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)

        // With an empty appId, cancel, done and edit must all do nothing.
        val inert = start("appId" to "")
        inert.click(R.id.tv_cancel, R.id.tv_done, R.id.iv_edit)
        assertFalse(inert.isFinishing)
        assertEquals(View.VISIBLE, inert.findViewById<View>(R.id.ll_image_show).visibility)
    }
}
