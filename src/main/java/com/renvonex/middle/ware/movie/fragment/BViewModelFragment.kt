package com.renvonex.middle.ware.movie.fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvonex.middleware.viewmodel.BaseStateModel
import java.lang.reflect.ParameterizedType

/**
 * A [BBaseFragment] with a view model of the class given as type argument, made by a
 * [ViewModelProvider] of this fragment on first use.
 */
abstract class BViewModelFragment<VM : ViewModel> : BBaseFragment() {

    private val lazyModel: VM by lazy { ViewModelProvider(this).get(viewModelClass()) }

    val viewModel: VM
        @JvmName("viewModelValue") get() = lazyModel

    val model: VM
        @JvmName("modelValue") get() = lazyModel

    val vm: VM
        @JvmName("vmValue") get() = lazyModel

    val mViewModel: VM
        @JvmName("mViewModelValue") get() = lazyModel

    @JvmName("viewModelOf")
    fun getViewModel(): VM = lazyModel

    fun viewModel(): VM = lazyModel

    @JvmName("vmOf")
    fun getVM(): VM = lazyModel

    fun obtainViewModel(): VM = lazyModel

    /**
     * Shows the state of the view model (a [BaseStateModel]) on the page: its error view when a
     * request of the model fails.
     */
    fun bind(owner: LifecycleOwner = this) {
        val stateModel = viewModel as? BaseStateModel ?: return
        stateModel.errorState.observe(owner, Observer { showErrorView() })
    }

    fun bindTo() = bind()

    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): Class<VM> {
        var type = javaClass.genericSuperclass
        while (type != null) {
            if (type is ParameterizedType) {
                val argument = type.actualTypeArguments.firstOrNull()
                if (argument is Class<*> && ViewModel::class.java.isAssignableFrom(argument)) {
                    return argument as Class<VM>
                }
                type = (type.rawType as Class<*>).genericSuperclass
            } else {
                type = (type as Class<*>).genericSuperclass
            }
        }
        throw IllegalStateException("${javaClass.name} names no view model class")
    }
}

/** Binds [fragment] to the state of its view model (see [BViewModelFragment.bind]). */
fun bind(fragment: BViewModelFragment<*>) {
    fragment.bind()
}

/** Shows the loading view of [fragment]. */
fun showLoading(fragment: EmptyStateFragment) {
    fragment.showLoading()
}
