package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import android.graphics.Canvas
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

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_camera_preview, parent, false) as ViewGroup
        imageView = ImageView(inflater.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        root.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        imageView.scaleX = if (model.isFrontFacing) -1f else 1f
    }

    override fun onPopulateView() {
        imageView.setImageBitmap(model.bitmap)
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
 * The camera: the viewfinder over the buttons. [trigger] takes the picture: the viewfinder's
 * current frame becomes the model's bitmap, and the model's handler gets the component.
 */
class CameraComponent(model: CameraModel = CameraModel()) : BaseComponent<CameraComponent, CameraModel>(model) {

    private val preview = CameraPreviewComponent(model)
    private val controls = CameraControlComponent(model, { trigger() }, { model.flipCamera(); preview.renderAndPopulate() })

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(R.layout.component_camera, parent, false) as ViewGroup
        val column = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(preview.createView(inflater, column))
        column.addView(controls.createView(inflater, column))
        root.addView(column)
        return root
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        preview.renderAndPopulate()
        controls.renderAndPopulate()
    }

    /** Takes the picture: the viewfinder's frame as a bitmap. */
    fun trigger() {
        val view = preview.rootView
        val width = view.width.coerceAtLeast(1)
        val height = view.height.coerceAtLeast(1)
        val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(frame))
        model.bitmap = frame
        preview.renderAndPopulate()
        model.onBitmapReadyHandler?.accept(this)
    }
}
