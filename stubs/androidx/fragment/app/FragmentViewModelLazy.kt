// Stand-in for androidx.fragment.app's fragment-ktx view-model delegates (Google's repository
// only): `by viewModels()` gives the view model of the fragment's own ViewModelStore.
package androidx.fragment.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** The fragment's own view model of type [VM], made on first use by [factoryProducer]'s factory. */
inline fun <reified VM : ViewModel> Fragment.viewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    val owner = ownerProducer()
    val factory = factoryProducer?.invoke() ?: object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: kotlin.reflect.KClass<T>, extras: CreationExtras): T =
            modelClass.java.getDeclaredConstructor().newInstance()
    }
    ViewModelProvider.create(owner.viewModelStore, factory)[VM::class]
}
