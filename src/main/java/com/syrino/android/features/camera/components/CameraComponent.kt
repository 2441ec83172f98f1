package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The camera: which lens looks ([isFrontFacing]) and the picture taken or picked ([bitmap], null
 * until there is one). [onBitmapReadyHandler] gets the component once a picture is taken.
 */
class CameraModel : BaseComponentModel<CameraModel>() {
    var isFrontFacing: Boolean = true
        private set

    var bitmap: Bitmap? = null

    var onBitmapReadyHandler: MNConsumer<CameraComponent>? = null

    /** Switches between the front and back lenses. */
    fun flipCamera(): CameraModel = apply { isFrontFacing = !isFrontFacing }

    fun hasBitmap(): Boolean = bitmap != null
}

/** The viewfinder of the camera: what the lens sees, or the picture once one is taken. */
class CameraPreviewComponent(model: CameraModel) : BaseComponent<CameraPreviewComponent, CameraModel>(model) {
    private lateinit var imageView: ImageView

    /** The lens's latest frame (null before the first). */
    var frame: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_camera_preview, parent, false) as ViewGroup
        imageView = ImageView(inflater.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        // A square as wide as the screen.
        root.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inflater.context.resources.displayMetrics.widthPixels))
        return root
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        imageView.scaleX = if (model.isFrontFacing) -1f else 1f
    }

    override fun onPopulateView() {
        imageView.setImageBitmap(model.bitmap ?: frame)
    }
}

/** The camera's buttons: the shutter and the lens switch. */
class CameraControlComponent(model: CameraModel, private val onShutter: Runnable, private val onFlip: Runnable) :
    BaseComponent<CameraControlComponent, CameraModel>(model) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_camera_control, parent, false) as ViewGroup
        val context = inflater.context
        root.addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // Each button: its icon over its word.
            fun button(viewId: Int, icon: Int, word: Int) = TextView(context).apply {
                id = viewId
                gravity = Gravity.CENTER
                setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
                text = context.getString(word)
                setTextColor(context.getColor(R.color.text_primary))
                setPadding(24, 8, 24, 8)
            }
            addView(button(R.id.camera_flip_fix13, R.drawable.camera_flip_fix13, R.string.camera_flip_fix13))
            addView(button(R.id.camera_shutter_fix13, R.drawable.camera_shutter_fix13, R.string.camera_shutter_fix13))
        })
        return root
    }

    override fun onInitializeLayout(view: View) {
        view.findViewById<View>(R.id.camera_shutter_fix13).setOnClickListener { onShutter.run() }
        view.findViewById<View>(R.id.camera_flip_fix13).setOnClickListener { onFlip.run() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {}
}

/**
 * The camera: the viewfinder over the buttons. [open] opens the lens the model selects (again when
 * it is flipped), [release] closes it. [trigger] takes the picture: the lens's current frame
 * becomes the model's bitmap, and the model's handler gets the component.
 */
class CameraComponent(model: CameraModel = CameraModel()) : BaseComponent<CameraComponent, CameraModel>(model) {

    private val preview = CameraPreviewComponent(model)
    /** The shutter's and the flip's taps, set by the screen ([trigger]; the other lens). */
    lateinit var onShutter: Runnable
    lateinit var onFlip: Runnable
    private val controls = CameraControlComponent(model, { onShutter.run() }, { onFlip.run() })

    /** The open lens (null while closed). */
    var camera: Camera? = null
        private set

    // The facing the lens was opened for (null while closed); the preview's frames go to this texture.
    private var openFront: Boolean? = null
    private val texture by lazy { SurfaceTexture(0) }

    // The parts above took the model's handler in turn: its markDirty (a flip) redraws the whole camera.
    init { model.handler = this }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_camera, parent, false) as ViewGroup
        val column = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(preview.createView(inflater, column))
        column.addView(controls.createView(inflater, column))
        root.addView(column)
        return root
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        if (openFront != null && openFront != model.isFrontFacing) open()
    }

    override fun onPopulateView() {
        preview.renderAndPopulate()
        controls.renderAndPopulate()
    }

    /** Opens the lens the model selects; each frame it sends (NV21) shows in the viewfinder, upright. */
    fun open() {
        release()
        openFront = model.isFrontFacing
        val info = Camera.CameraInfo()
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == model.isFrontFacing
        } ?: return
        val upright = Matrix().apply { postRotate(info.orientation.toFloat()) }
        camera = Camera.open(id).apply {
            val size = parameters.previewSize
            setPreviewTexture(texture)
            setPreviewCallback { data, _ ->
                val frame = nv21(data, size.width, size.height)
                preview.frame = Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, upright, true)
                preview.populateView()
            }
            startPreview()
        }
    }

    /** Closes the lens. */
    fun release() {
        camera?.release()
        camera = null
        openFront = null
    }

    /** Takes the picture: the lens's current frame (none before the first). */
    fun trigger() {
        model.bitmap = preview.frame ?: return
        preview.renderAndPopulate()
        model.onBitmapReadyHandler?.accept(this)
    }

    /** The NV21 frame [data] as a bitmap: each pixel's Y with the V and U of its 2x2 block (BT.601). */
    private fun nv21(data: ByteArray, width: Int, height: Int): Bitmap {
        val pixels = IntArray(width * height) { i ->
            val uv = width * height + i / width / 2 * width + (i % width and 1.inv())
            val y = 1.164f * ((data[i].toInt() and 0xff) - 16)
            val v = (data[uv].toInt() and 0xff) - 128
            val u = (data[uv + 1].toInt() and 0xff) - 128
            fun channel(value: Float) = value.toInt().coerceIn(0, 255)
            Color.rgb(channel(y + 1.596f * v), channel(y - 0.392f * u - 0.813f * v), channel(y + 2.017f * u))
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
