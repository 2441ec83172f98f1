package selection

import androidx.annotation.DrawableRes
import com.syrino.android.features.content.posts.global.data.SelectableFeature

/** One entry of the post-type picker: the [feature] it creates and the [icon] drawn beside its label. */
data class ComponentRunnable(val feature: SelectableFeature, @DrawableRes val icon: Int)
