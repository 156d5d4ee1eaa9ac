package com.renvonex.middle.ware.movie.fragment

/** A fragment that tells when it becomes visible to the user and when it stops being so. */
interface FragmentVisibilityAware {
    fun isFragmentVisible(): Boolean

    fun onFragmentVisible()

    fun onFragmentHide()
}
