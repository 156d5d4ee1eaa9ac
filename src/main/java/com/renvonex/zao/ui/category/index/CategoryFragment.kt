/*
 * Shows a two-pane category screen, with top-level menus in the left list and their entries in the
 * right list, and keeps the two lists in step. The view model posts a CategoryBaseBean to
 * searchLiveData, and bindItem builds both adapters from it. bindItem also fills two maps:
 * leftPosMap goes from a menu index to that menu's first right row, and rightPosMap goes from a
 * right row back to its menu index. Tapping a left row scrolls the right list through leftPosMap,
 * and scrolling the right list selects a left row through rightPosMap. changeSelectCategory is the
 * shared step that moves the categorySel flag, updates the host title and redraws the left list.
 */
package com.renvonex.zao.ui.category.index

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.CategoryBaseBean
import com.renvonex.zao.bean.CategoryQueryBean
import com.renvonex.zao.bean.SCategory
import com.renvonex.zao.databinding.BbCategoryLeftItemBinding
import com.renvonex.zao.main.HomeActivity
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter

class CategoryFragment: BViewModelFragment<CategoryViewModel>() {

    /**
     * Read from the "category" argument in onViewCreated before loading; falls back to 0 when
     * absent.
     */
    var category = 0
    var categoryName:String? = null
    override val layoutId: Int
        get() = R.layout.bb_category_layout
    var mAdapter: QuickPageFragmentAdapter? = null
    var categoryBaseBean:CategoryBaseBean? = null
    /**
     * Index of the selected menu; starts at 0 to match the first menu the observer flags as
     * selected.
     */
    var lastSelPos = 0
    var leftPosMap = mutableMapOf<Int,Int>()
    var rightPosMap = mutableMapOf<Int,Int>(); //key:item index value:categoryIndex

    /**
     * Retries the same load that onViewCreated started, using the category already read from
     * arguments.
     */
    override fun onErrorClick() {
        viewModel?.loadData(category)
    }

    /**
     * Returns early for the current position, so the many onScrolled calls that land on one menu
     * do not redraw the left list each time.
     */
    fun changeSelectCategory(pos:Int){
        if(pos == lastSelPos){
            return
        }
        lastSelPos = pos
        categoryBaseBean?.let { bean->
            bean.menus?.let { menus ->
                menus.forEach { it->
                    it.categorySel = false
                }
                // An out-of-range pos leaves no menu flagged, yet lastSelPos still takes the new
                // value.
                menus.getOrNull(pos)?.categorySel = true
                if(getHostContext() is HomeActivity){
                    (getHostContext() as HomeActivity?)?.updateTitle(menus.getOrNull(pos)?.name)
                }
                requireView().findViewById<RecyclerView>(R.id.leftRv).adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Puts the title back from lastSelPos when the fragment resumes; does nothing until data has
     * been bound.
     */
    override fun onResume() {
        super.onResume()
        categoryBaseBean?.let { bean->
            bean.menus?.let { menus ->
                if(getHostContext() is HomeActivity){
                    (getHostContext() as HomeActivity?)?.updateTitle(menus.getOrNull(lastSelPos)?.name)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showEmptyState()
        viewModel.searchLiveData.observe(viewLifecycleOwner, Observer {
            hideLoading()
            categoryBaseBean = it
            // The first menu is flagged on every delivery, so a fresh bind always highlights row
            // 0.
            it.menus?.let { menus ->
                menus.getOrNull(0)?.categorySel = true
            }
            bindItem(it)
        })
        viewModel.searchErrorLiveData.observe(viewLifecycleOwner, Observer {
            showErrorView()
        })
        (requireView().findViewById<RecyclerView>(R.id.leftRv)).layoutManager = LinearLayoutManager(context)
        (requireView().findViewById<RecyclerView>(R.id.rightRv)).layoutManager = LinearLayoutManager(context)
        (requireView().findViewById<RecyclerView>(R.id.rightRv)).addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: menu A has children x and y, and menu B has none, so the right rows are
                // x, y and B and rightPosMap is {0:0, 1:0, 2:1}; first visible row 2 selects menu
                // 1.
                val index = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                rightPosMap[index]?.let { index ->
                    requireView().findViewById<RecyclerView>(R.id.leftRv).scrollToPosition(index)
                    changeSelectCategory(index)
                }
            }
        })
        category = arguments?.getInt("category")?:0
        categoryName = arguments?.getString("categoryName")
        // categoryBaseBean outlives the view, so a recreated view rebinds from loadFromCache
        // instead of fetching again.
        if(categoryBaseBean == null)
        viewModel.loadData(category)
        else{
            viewModel.loadFromCache(categoryBaseBean!!)
        }
    }

    fun bindItem(bean: CategoryBaseBean){
        if(bean?.menus != null && context != null){
            val adapter = BindingAdapter<BbCategoryLeftItemBinding, SCategory>(activity!!,
                R.layout.bb_category_left_item,
                { holder: BindingHolder<BbCategoryLeftItemBinding>, binding: BbCategoryLeftItemBinding, data: SCategory, position: Int ->
                    binding.displayNameTv.text = if(data.name != null && data.name!!.length > 4) data.name!!.subSequence(0, 4) else data.name
                    holder.itemView.setOnClickListener {
                        ((requireView().findViewById<RecyclerView>(R.id.rightRv)).layoutManager as LinearLayoutManager)
                            .scrollToPositionWithOffset(leftPosMap[position]?:0,0)
                        changeSelectCategory(position)
                    }
                    if(data.categorySel){
                        binding.displayNameTv.setTextColor(ContextCompat.getColor(getHostContext(), R.color.color_0d59eb))
                        holder.itemView.setBackgroundColor(Color.WHITE)
                    }else{
                        binding.displayNameTv.setTextColor(ContextCompat.getColor(getHostContext(), R.color.color_4F5663))
                        holder.itemView.setBackgroundColor(ContextCompat.getColor(getHostContext(), R.color.color_globle_bg_color))
                    }
                })
            (requireView().findViewById<RecyclerView>(R.id.leftRv)).adapter = adapter
            adapter.setList(bean?.menus!!)
            val adapter2 = ItemClickListener(context!!, getPageName())
            (requireView().findViewById<RecyclerView>(R.id.rightRv)).adapter = adapter2
            val data2Map = mutableListOf<SCategory>()
            rightPosMap.clear()
            leftPosMap.clear()
            var index1 = 0
            bean?.menus?.forEachIndexed { index, it ->
                if(category == 1 && index == 0){
                    (getHostContext() as? HomeActivity)?.updateTitle(it.name)
                }
                // Menus from the sixth one (index 5) onward are marked as having more goods.
                it.hasMoreGoods = index >= 5
                leftPosMap[index] = index1
                // A childless menu becomes one right row itself; otherwise each child becomes a
                // row whose query carries both the parent's and the child's ids and names. index1
                // counts the rows, so the maps stay aligned with data2Map.
                if (it.child == null || it.child!!.isEmpty()) {
                    it.categoryQueryBean = CategoryQueryBean(categoryName,category,it.targetId,it.targetType,0,null,it.name,null)
                    data2Map.add(it)
                    rightPosMap[index1] = index
                    index1++
                } else {
                    it.child?.forEach { child ->
                        child.categoryQueryBean = CategoryQueryBean(categoryName,category,it.targetId,it.targetType,child.targetId,child.targetType,it.name,child.name)
                        data2Map.add(child)
                        rightPosMap[index1] = index
                        index1++
                    }
                }
            }
            adapter2.setList(data2Map)
        }
    }

    override fun isPointPage(): Boolean {
        return false
    }

    override fun isMutiplyFragment(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return "分类页"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
