package com.renvonex.zao.base

/** A goods list whose order its sort bars change: [changeSort] with the sort category and type (1 up, 2 down). */
interface SortChangeListener {
    fun changeSort(sortCategory: Int, sortType: Int)

    fun onSortChange(sortCategory: Int, sortType: Int) = changeSort(sortCategory, sortType)
}
