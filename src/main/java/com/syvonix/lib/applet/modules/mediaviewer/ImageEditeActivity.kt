/*
 * Shows an image from a file path passed in the intent, lets the user crop and rotate it, and
 * returns the result as a JPEG written into a cache directory the caller supplies. In fixed-crop
 * mode the screen opens straight into the clip editor with a set aspect ratio, and its Done saves
 * and finishes. Otherwise the image is first previewed, the edit button opens the editor, and the
 * editor's Done only replaces the preview until the outer Done saves. onCreate binds the lateinit
 * views in initView before initData wires the mode-dependent listeners, so that order must hold.
 */
package com.syvonix.lib.applet.modules.mediaviewer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.ext.ActivityExt
import com.syvonix.lib.applet.modules.ext.StringExt
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.BitmapUtil
import com.syvonix.lib.applet.utils.MD5Util
import com.syvonix.lib.applet.widget.PictureClipPreview
import com.syvonix.lib.applet.widget.PictureClipView
import java.io.File

class ImageEditeActivity : BaseActivity() {


    override fun initStatusBarStyle(): StatusBarStyle {
        return StatusBarStyle.DEFAULT
    }

    private lateinit var llImageShow: View
    private lateinit var ivImageShow: PictureClipPreview
    private lateinit var ivEdit: View
    private lateinit var tvCancel: View
    private lateinit var tvDone: View

    private lateinit var llImageEdit: View
    private lateinit var imageClip: PictureClipView
    private lateinit var ivReset: ImageView
    private lateinit var ivRotate: View
    private lateinit var ivCancel: View
    private lateinit var ivDone: View

    /**
     * Set only by the editor's Done in non-fixed mode. It tells the outer Done to save the clip
     * instead of the original, and stops the edit button from reloading the original, so
     * re-entering the editor keeps the earlier crop.
     */
    private var isClipEdited = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_image_edite)
        configStatusBar()
        initView()
        initData()
    }

    /**
     * Returns an empty Intent, so callers see RESULT_CANCELED with no extras.
     */
    private fun cancelEdite() {
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    /**
     * Makes the status bar transparent and lays the content out full screen beneath it.
     */
    private fun configStatusBar() {
        ActivityExt.setTransparentStatusBar(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        ActivityExt.setLayoutFullScreen(this)
    }

    private fun initData() {
        val filePath = intent.getStringExtra(EXTRA_FILE_PATH) ?: ""
        val imgFileCacheDir = intent.getStringExtra(EXTRA_IMG_FILE_CACHE_DIR) ?: ""
        val appId = StringExt.toSafeString(intent.getAppId())
        val imgEditeMode = intent.getStringExtra(EXTRA_IMG_EDITE_MODE) ?: ""
        val isFixedMode = imgEditeMode == EDITE_MODE_FIXED_CROP
        val fixedSize = intent.getStringExtra(EXTRA_IMG_CROP_SCALE) ?: ""
        // Returning here leaves every button set up in initData without a listener; only reset,
        // rotate and touch from initView respond.
        if (filePath.isEmpty() || appId.isEmpty() || imgFileCacheDir.isEmpty()) {
            return
        }
        // decodeFile yields null for an unreadable or undecodable file, in which case no listeners
        // below are attached either.
        val orgBitmap: Bitmap? = BitmapFactory.decodeFile(filePath)
        if (orgBitmap != null) {
            if (isFixedMode) {
                llImageShow.visibility = View.GONE
                llImageEdit.visibility = View.VISIBLE
                imageClip.setBitmapResource(orgBitmap)
                // A scale such as "4:3" maps to setAspectRatio(4, 3); a value outside these seven
                // strings sets no ratio here.
                when (fixedSize) {
                    EDITE_FIXED_SIZE_16X9 -> imageClip.setAspectRatio(16, 9)
                    EDITE_FIXED_SIZE_9X16 -> imageClip.setAspectRatio(9, 16)
                    EDITE_FIXED_SIZE_4X3 -> imageClip.setAspectRatio(4, 3)
                    EDITE_FIXED_SIZE_3X4 -> imageClip.setAspectRatio(3, 4)
                    EDITE_FIXED_SIZE_5X4 -> imageClip.setAspectRatio(5, 4)
                    EDITE_FIXED_SIZE_4X5 -> imageClip.setAspectRatio(4, 5)
                    EDITE_FIXED_SIZE_1X1 -> imageClip.setAspectRatio(1, 1)
                }
            } else {
                ivImageShow.setBitmapResource(orgBitmap)
            }
            // The original is loaded into the editor only until a clip has been accepted once;
            // after that the editor keeps its own state.
            ivEdit.setOnClickListener {
                llImageShow.visibility = View.GONE
                llImageEdit.visibility = View.VISIBLE
                if (!isClipEdited) {
                    imageClip.setBitmapResource(orgBitmap)
                }
            }
            tvCancel.setOnClickListener {
                cancelEdite()
            }
            ivCancel.setOnClickListener {
                // The preview is reset in both modes, before deciding whether to leave or go back
                // to the preview.
                ivImageShow.reset()
                if (isFixedMode) {
                    cancelEdite()
                } else {
                    llImageShow.visibility = View.VISIBLE
                    llImageEdit.visibility = View.GONE
                    ivReset.isSelected = false
                    imageClip.reset()
                }
            }
            // In fixed mode there is no preview step, so the clip is saved and returned at once.
            ivDone.setOnClickListener {
                val clipBitmap = imageClip.getClipBitmap()
                if (isFixedMode) {
                    saveAndSendBitmap(clipBitmap, imgFileCacheDir)
                } else {
                    llImageShow.visibility = View.VISIBLE
                    llImageEdit.visibility = View.GONE
                    ivImageShow.setBitmapResource(clipBitmap)
                    isClipEdited = true
                }
            }
            // Saves either the accepted clip or the untouched original, so pressing Done without
            // editing still returns a copy in the cache directory.
            tvDone.setOnClickListener {
                if (isClipEdited) {
                    val clipBitmap = imageClip.getClipBitmap()
                    saveAndSendBitmap(clipBitmap, imgFileCacheDir)
                } else {
                    saveAndSendBitmap(orgBitmap, imgFileCacheDir)
                }
            }
        }
    }

    private fun initView() {
        llImageShow = findViewById(R.id.ll_image_show)
        ivImageShow = findViewById(R.id.iv_image_show)
        tvCancel = findViewById(R.id.tv_cancel)
        ivEdit = findViewById(R.id.iv_edit)
        tvDone = findViewById(R.id.tv_done)
        llImageEdit = findViewById(R.id.ll_image_edit)
        imageClip = findViewById(R.id.image_clip)
        ivReset = findViewById(R.id.iv_reset)
        ivRotate = findViewById(R.id.iv_rotate)
        ivCancel = findViewById(R.id.iv_cancel)
        ivDone = findViewById(R.id.iv_done)

        // ivReset's selected state marks the clip as changed: rotate and touch set it, and reset
        // clears it.
        ivReset.setOnClickListener {
            imageClip.reset()
            ivReset.isSelected = false
        }

        ivRotate.setOnClickListener {
            imageClip.rotate()
            ivReset.isSelected = true
        }

        // Returning false leaves the touch unconsumed, so the clip view still handles the gesture
        // itself.
        imageClip.setOnTouchListener { _, _ ->
            ivReset.isSelected = true
            false
        }
    }

    /**
     * Hashes "editImage" plus the current milliseconds, for example "tmp_<md5>.jpg"; two calls
     * within the same millisecond give the same name.
     */
    private fun getFileName(): String {
        return "tmp_" + MD5Util.getMD5("editImage${System.currentTimeMillis()}") + ".jpg"
    }

    private fun saveAndSendBitmap(clipBitmap: Bitmap?, fileCacheDir: String) {
        try {
            val data = Intent()
            val fileName = getFileName()
            val file = File(fileCacheDir, fileName)
            BitmapUtil.saveBitmap(file, clipBitmap, Bitmap.CompressFormat.JPEG, 100)
            data.putExtra(EXTRA_TEMP_FILE_PATH, "finfile://$fileName")
            data.putExtra(EXTRA_FILE_ABSOLUTE_PATH, file.absolutePath)
            data.putExtra(EXTRA_IMAGE_WITH, clipBitmap?.width ?: 0)
            data.putExtra(EXTRA_IMAGE_HEIGHT, clipBitmap?.height ?: 0)
            setResult(RESULT_OK, data)
            finish()
        } catch (e: Exception) {
            // On any failure the cancel button is clicked programmatically, which finishes with
            // RESULT_CANCELED.
            FLog.e(TAG, "saveBitmap error", e)
            tvCancel.performClick()
        }
    }

    /**
     * Hides the keyboard first, and skips the default back handling once the fragment manager is
     * destroyed.
     */
    override fun onBackPressed() {
        ActivityExt.hideSoftInput(this)
        if (supportFragmentManager.isDestroyed) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        private const val TAG = "ImageEditeActivity"

        const val EXTRA_FILE_PATH = "filePath"
        const val EXTRA_IMG_FILE_CACHE_DIR = "imgFileCacheDir"

        const val EXTRA_IMG_EDITE_MODE = "imgEditeMode"
        const val EDITE_MODE_FIXED_CROP = "fixedCrop"
        const val EDITE_MODE_UNFIXED_CROP = "unFixedCrop"

        const val EXTRA_IMG_CROP_SCALE = "imgCropScale"
        const val EDITE_FIXED_SIZE_16X9 = "16:9"
        const val EDITE_FIXED_SIZE_9X16 = "9:16"
        const val EDITE_FIXED_SIZE_4X3 = "4:3"
        const val EDITE_FIXED_SIZE_3X4 = "3:4"
        const val EDITE_FIXED_SIZE_5X4 = "5:4"
        const val EDITE_FIXED_SIZE_4X5 = "4:5"
        const val EDITE_FIXED_SIZE_1X1 = "1:1"

        const val EXTRA_TEMP_FILE_PATH = "tempFilePath"
        const val EXTRA_FILE_ABSOLUTE_PATH = "absolutePath"
        const val EXTRA_IMAGE_WITH = "imageWith"
        const val EXTRA_IMAGE_HEIGHT = "imageHeight"

        /**
         * Lists the same seven ratios that initData's when handles, so a new ratio needs both an
         * entry here and a matching setAspectRatio branch.
         */
        private val supportFixedSize =
            listOf(
                EDITE_FIXED_SIZE_16X9, EDITE_FIXED_SIZE_9X16, EDITE_FIXED_SIZE_4X3,
                EDITE_FIXED_SIZE_3X4, EDITE_FIXED_SIZE_5X4, EDITE_FIXED_SIZE_4X5, EDITE_FIXED_SIZE_1X1
            )

        fun getSupportFixedSize(): List<String> {
            return supportFixedSize
        }
    }
}
