/*
 * Turns the dispatcher's untyped holder calls into typed ones. createHolder wraps the inflated
 * binding in a BindingHolder. Both dispatcher bindHolder overloads unwrap that holder and cast the
 * item to T before they call the typed hooks.
 */
package com.renvonex.zao.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.dispatch.ItemDispatcher

/**
 * An [ItemDispatcher] whose rows inflate the data-bound layout [layoutId]; subclasses fill a row in
 * [bindHolder] (or [bindHolderLazy], which also gets the partial-update payloads).
 */
abstract class BindingItemPatch<B : ViewDataBinding, T>(context: Context) : ItemDispatcher(context) {

    abstract val layoutId: Int

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // parent must not be null, because the !! throws otherwise. attachToParent is false
        // because the RecyclerView adds the row to the list itself.
        val binding: B = DataBindingUtil.inflate(LayoutInflater.from(parent!!.context), layoutId, parent, false)
        return BindingHolder(binding)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        // A holder that is not a BindingHolder fails here. The cast to T is unchecked, so data of
        // the wrong type fails only when the typed value is used.
        val bindingHolder = holder as BindingHolder<B>
        bindHolder(bindingHolder.binding, bindingHolder, position, data as T)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?, payloads: MutableList<Any>?) {
        val bindingHolder = holder as BindingHolder<B>
        bindHolderLazy(bindingHolder.binding, bindingHolder, position, data as T, payloads as MutableList<Any?>?)
    }

    open fun bindHolder(binding: B, holder: RecyclerView.ViewHolder, position: Int, data: T) {
    }

    /** Bind with the adapter's payloads; a plain [bindHolder] unless overridden. */
    open fun bindHolderLazy(binding: B, holder: RecyclerView.ViewHolder, position: Int, data: T, payLoads: MutableList<Any?>?) {
        // This default ignores payLoads, so a partial update rebinds the whole row.
        bindHolder(binding, holder, position, data)
    }
}
