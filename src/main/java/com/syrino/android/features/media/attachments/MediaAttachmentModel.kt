package com.syrino.android.features.media.attachments

/** Model of the attachment a composer shows before sending: an image, a video or a file of a draft. */
class MediaAttachmentModel : BaseAttachmentModel()
