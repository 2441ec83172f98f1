package uploads

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.KalturaUploadData

/** Receives a finished video upload (the uploaded entry's data), after the upload's own completion ran. */
fun interface UploadSuccessConsumer : MNConsumer<KalturaUploadData>
