/*
 * Builds a search sort bar as a vertical stack: a row of tabs, a hairline divider and a horizontal
 * list of quick category chips. sortList keeps each tab's selection and direction by position: 0
 * is the composite tab with a price popup, 1 is a sortable tab, 2 is drawn from ziXuanBean as a
 * toggle, and 3 opens the filter dialog. selItem, initItem and reinitItem draw that state onto the
 * inflated header views. Tab clicks go through SortTabClick, SortItemClick or inline listeners,
 * which update the state and report it through selSortFunc. The filter dialog and the chips both
 * edit searchParams and report it through filterItemChange, and syncQuickCatagorys realigns the
 * chips after a dialog reset.
 */
package com.renvonex.zao.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.app.BBAppManager
import com.renvonex.middleware.util.ColorUtils
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.QuickCategoryBean
import com.renvonex.zao.bean.SearchFields
import com.renvonex.zao.bean.SearchParamItem
import com.renvonex.zao.databinding.BbItemSearchGoodsQuickCatagoryBinding
import com.renvonex.zao.ui.goods.box.dialog.BrandFilterDialog
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.utils.PopupUtils

/**
 * 搜索模块用到的组件，包括综合排序，热度排序，优选，搜索过滤等的组件
 */
class GoodsSearchSortLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
  LinearLayout(context, attrs, defStyle) {

  //排序点击回调
  var selSortFunc: ((Int, Boolean) -> Unit)? = null

  //筛选的点击事件
  var filterClick: ((ArrayList<SearchParamItem>?, Boolean) -> Unit)? = null

  //筛选条件更新的点击事件
  var filterItemChange: ((ArrayList<SearchParamItem>?) -> Unit)? = null

  //分类等过滤条件由外部传过来
  var searchFields: ArrayList<SearchFields>? = null

  //筛选参数
  var searchParams: ArrayList<SearchParamItem>? = null

  //商品总数
  var totalCount = 0

  /**
   * Chip items shown in catagoryRv; the adapter binds this same list, so flag changes appear only
   * after notifyDataSetChanged. The "全部" entry is never copied into searchParams.
   */
  var categorys: ArrayList<QuickCategoryBean> = arrayListOf()

  //当前activity
  fun getMActivity(): AppCompatActivity {
    return if (context == null) {
      BBAppManager.getInstance().currentActivity as AppCompatActivity
    } else {
      context as AppCompatActivity
    }
  }

  //筛选条件
  var filterDialog: BrandFilterDialog? = null

  //价格筛选
  var pricePopUp: PopupWindow? = null
  /**
   * Root view of the price popup; showPop and initPop look up its rows, check marks and mask by id
   * each time they use them.
   */
  var pricePopView: View? = null
  //价格请求-1:压根没点击 0:综合 1:价格升序 2:价格降序
  var priceSelectId = -1

  //快速分类栏位的recycleview
  var catagoryRv: RecyclerView? = null

  /**
   * Used as the tab row height when showPop places the price popup and sizes its mask.
   */
  val sortTabHeight = DensityUtils.dp(40)

  //排序组成员
  class GoodSortBean constructor(

    //对应的view
    var view: View? = null,
    //是否选中
    var isSelected: Boolean,
    //是否是升序
    var isUp: Boolean,
    //view上的文案
    var tagText: String,
    //是否能使用
    var isEnabled: Boolean = true
  )

  /**
   * initView gives entries 0, 1 and 3 their header views, while position 2 is drawn from
   * ziXuanBean. sortList[2].view therefore stays null, and loops that need a view skip it.
   */
  var sortList: ArrayList<GoodSortBean> = arrayListOf()

  /**
   * The order matters, because every method treats index 0, 2 and 3 as the composite, 优选 and
   * filter tabs.
   */
  fun initGoodSortBean() {
    sortList.clear()
    sortList.add(
      GoodSortBean(
        null, false, false, "综合"
      )
    )
    sortList.add(
      GoodSortBean(
        null, false, false, "热度"
      )
    )
    sortList.add(
      GoodSortBean(
        null, false, false, "优选"
      )
    )
    sortList.add(
      GoodSortBean(
        null, false, false, "筛选"
      )
    )
  }


  /**
   * Replaces the tab state and rebuilds all views; with showZixuan false, initView skips the equal
   * weights. The list needs at least two entries, since initPop selects index 0 and that path
   * resets index 1.
   */
  fun initSortBean(sortBean: ArrayList<GoodSortBean>) {
    sortList.clear()
    sortList.addAll(sortBean)
    showZixuan = false
    initView(context)
  }

  /**
   * Holds the 优选 toggle's state and view apart from sortList; its isSelected is what selSortFunc
   * reports with code 3.
   */
  var ziXuanBean = GoodSortBean(null, false, false, "优选")
  var showZixuan = true

  /**
   * Every property this block and initView read is declared above it, so each is initialized by
   * now. sortList must be seeded before initView, which inflates one header per entry.
   */
  init {
    context.obtainStyledAttributes(
      attrs, R.styleable.FlexLayout, defStyle, 0
    ).recycle()
    initGoodSortBean()
    initView(context)
  }


  fun initView(context: Context) {
    orientation = VERTICAL
    // Clearing first lets initSortBean call this again without stacking a second tab row.
    removeAllViews()
    val tabItemLayout = LinearLayout(this.context)
    addView(tabItemLayout)
    tabItemLayout.orientation = HORIZONTAL
    //头下面的横线
    val linView = View(this.context)
    addView(linView)
    linView.setBackgroundColor(ColorUtils.getColor(this.context, R.color.color_4dcccccc))
    linView.layoutParams.width = LayoutParams.MATCH_PARENT
    // Half a dp, rounded down by integer division: 3 px per dp gives a 1 px line, and 1 px per dp
    // gives 0.
    linView.layoutParams.height = DensityUtils.dp(1) / 2

    //快速分类recycleview
    catagoryRv = RecyclerView(this.context)
    addView(catagoryRv)
    // addView has already given the child LinearLayout params, which this cast relies on.
    val catagoryRvLayoutParam = catagoryRv?.layoutParams as LayoutParams
    catagoryRvLayoutParam.width = LayoutParams.MATCH_PARENT
    catagoryRvLayoutParam.height = DensityUtils.dp(40)
    catagoryRvLayoutParam.leftMargin = DensityUtils.dp(15)

    val inflater = LayoutInflater.from(context)
    // Wires each tab by position: 2 toggles ziXuanBean and reports code 3, 3 opens the filter
    // dialog, 0 uses SortTabClick to open the price popup, and any other index uses SortItemClick.
    for (i in sortList.indices) {
      val tabHeaderView = inflater.inflate(
        R.layout.bb_goods_sort_header, this, false
      )
      tabItemLayout.addView(tabHeaderView)
      val layoutParams = tabHeaderView.layoutParams as LayoutParams
      // Equal weights spread the row evenly only in the default setup; after initSortBean the
      // headers keep their inflated widths.
      if (showZixuan) {
        layoutParams.weight = 1f
      }
      tabHeaderView.layoutParams = layoutParams
      if (i != 2) {
        if (i != 0) {
          sortList[i].view = tabHeaderView
          if (i == 3) {
            tabHeaderView.setOnClickListener {
              showFilter()
            }
          } else {
            tabHeaderView.setOnClickListener(
              SortItemClick(
                i, this, tabItemLayout
              )
            )
          }
        } else {
          sortList[i].view = tabHeaderView
          tabHeaderView.setOnClickListener(
            SortTabClick(
              i, this, tabItemLayout
            )
          )
        }
      } else {
        ziXuanBean.view = tabHeaderView
        initZiXuanItem()
        tabHeaderView.setOnClickListener {
          // The flipped flag is both drawn and reported, e.g. false becomes true and sends
          // selSortFunc(3, true).
          ziXuanBean.isSelected = !ziXuanBean.isSelected
          initZiXuanItem()
          selSortFunc?.invoke(3, ziXuanBean.isSelected)
        }
      }
    }
    initItem()
    selItem(0, false)
    // initPop ends with setZhTab(0, false), which marks the composite tab selected. On the first
    // build priceSelectId moves from -1 to 0, so selSortFunc fires if it is already assigned; on
    // later rebuilds it stays 0 and nothing fires.
    initPop()
    initQuickCatagory()
  }

  //初始化itemview的选中未选中数据
  fun reinitItem(pos: Int) {
    // The same reset as initItem for one tab, except the label comes back from tagText instead of
    // being forced to "综合". selItem(0) uses it to clear tab 1.
    sortList[pos].apply {
      val view = sortList[pos].view ?: return@apply

      val tabItemTv = view.findViewById<TextView>(R.id.tabItemTv)
      val tabSelTv = view.findViewById<View>(R.id.tabSelTv)
      tabItemTv.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
      if (pos == 0) {
        tabSelTv.setBackgroundResource(R.drawable.bb_icon_down)

      } else if (pos == 3) {
        tabSelTv.setBackgroundResource(R.drawable.good_box_consign_filter)
      } else {
        tabSelTv.setBackgroundResource(R.drawable.goods_sort_normal)
      }
      tabItemTv.text = this.tagText
      tabItemTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
      tabSelTv.visibility = if (this.isEnabled) View.VISIBLE else View.GONE
      this.isSelected = false
      this.isUp = false
    }
  }

  //初始化化相应的sort data
  fun initItem() {
    // Draws every tab that has a view as unselected and clears its isSelected and isUp; index 2
    // has no view here and is left to initZiXuanItem.
    sortList.forEachIndexed { index, s ->
      val view = s.view ?: return@forEachIndexed
      val tabItemTv = view.findViewById<TextView>(R.id.tabItemTv)
      val tabSelTv = view.findViewById<View>(R.id.tabSelTv)
      tabItemTv.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
      tabItemTv.text = s.tagText
      if (index == 0) {
        tabSelTv.setBackgroundResource(R.drawable.bb_icon_down)
        // Only the shown text is reset; sortList[0].tagText keeps a price label such as "价格升序"
        // until setZhTab changes it.
        tabItemTv.text = "综合"
      } else if (index == 3) {
        tabSelTv.setBackgroundResource(R.drawable.good_box_consign_filter)
      } else {
        tabSelTv.setBackgroundResource(R.drawable.goods_sort_normal)
      }
      tabItemTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
      tabSelTv.visibility = if (s.isEnabled) View.VISIBLE else View.GONE
      s.isSelected = false
      s.isUp = false
    }
  }

  /**
   * Index 2 only redraws the toggle. Index 0 draws from its stored fields and ignores up. Other
   * indices reset the row first, keeping the filter tab lit, and then draw the given direction.
   */
  fun selItem(pos: Int, up: Boolean) {
    if (pos == 2) {
      initZiXuanItem()
      return
    }
    //价格排序
    if (pos == 0) {
      val view = sortList[pos].view
      if (view != null) {
        val textView = view.findViewById<TextView>(R.id.tabItemTv)
        val imageView = view.findViewById<View>(R.id.tabSelTv)
        textView.text = sortList[pos].tagText
        // For index 0 the arrow follows the stored isUp in both states, so the setZhTab call with
        // up true in showPop shows an up arrow while the popup is open.
        if (sortList[pos].isSelected) {
          textView.setTextColor(ContextCompat.getColor(context, R.color.color_0d59eb))
          imageView.setBackgroundResource(if (sortList[pos].isUp) R.drawable.bb_icon_up_sel else R.drawable.bb_icon_down_sel)
        } else {
          textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
          imageView.setBackgroundResource(if (sortList[pos].isUp) R.drawable.bb_icon_up else R.drawable.bb_icon_down)
        }
      }
      // Tabs 0 and 1 exclude each other: selecting 0 clears tab 1, and selecting 1 runs initItem,
      // which clears 0.
      if (sortList[pos].isSelected) {
        reinitItem(1)
      }
      return
    }

    if (pos !in sortList.indices) return
    if (pos != 3) {
      // initItem would clear the filter tab as well; remembering its state and reselecting it
      // keeps an active filter lit while the sort changes.
      val filterOn = sortList.getOrNull(3)?.isSelected == true
      initItem()
      if (filterOn) selItem(3, false)
    }
    sortList[pos].apply {
      val view = this.view ?: return
      Log.e("szh", "i = $pos   up=$up  sel = ${sortList[pos].isSelected}")
      val textView = view.findViewById<TextView>(R.id.tabItemTv)
      val imageView = view.findViewById<View>(R.id.tabSelTv)
      textView.setTextColor(ContextCompat.getColor(context, R.color.color_0d59eb))
      // The filter icon is shown as selected, since the tab is set selected below.
      if (pos == 3) {
        imageView.setBackgroundResource(
          R.drawable.bb_icon_brand_filter_sel
        )
      } else {
        // E.g. SortItemClick on tab 1 passes false on the first tap and true on the next, giving
        // the down icon and then the up icon.
        imageView.setBackgroundResource(if (up) R.drawable.good_sort_up else R.drawable.good_sort_down)
      }
      this.isSelected = true
      this.isUp = up
    }
  }

  /**
   * Only the highlight is cleared and isUp is kept, so a later SortItemClick on this tab reuses
   * the last direction instead of flipping it.
   */
  fun unSelItem(pos: Int) {
    if (pos !in sortList.indices) {
      return
    }
    sortList[pos].apply {
      val view = this.view ?: return
      val textView = view.findViewById<TextView>(R.id.tabItemTv)
      val imageView = view.findViewById<View>(R.id.tabSelTv)
      textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
      textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
      if (pos == 3) {
        imageView.setBackgroundResource(R.drawable.good_box_consign_filter)
      } else {
        imageView.setBackgroundResource(R.drawable.goods_sort_normal)
      }
      this.isSelected = false
    }
  }

  /**
   * Disables the tab view and greys its label without touching sBean.isEnabled; a later initItem
   * or selItem recolors the label while the view stays disabled.
   */
  fun disAbleFilter(pos: Int) {
    val sBean = sortList[pos]
    val view = sBean.view ?: return
    val filterItemTv = view.findViewById<TextView>(R.id.tabItemTv)
    view.isEnabled = false
    filterItemTv.setTextColor(ColorUtils.getColor(getMActivity(), R.color.color_cccccc))
  }

  //重设排序数据 保持和调用层的sortlayout一致
  fun resetSortDate(list: ArrayList<GoodSortBean>, mZixuanBean: GoodSortBean) {
    // Copies flags by index, so list needs at least as many entries as sortList. Because
    // selItem(1) runs initItem, an index 0 copied as selected ends up unselected in both view and
    // flag when index 1 is selected too.
    sortList.forEachIndexed { index, goodSortBean ->
      goodSortBean.isUp = list[index].isUp
      goodSortBean.isSelected = list[index].isSelected
      if (goodSortBean.isSelected) {
        //tab上的显示
        selItem(index, goodSortBean.isUp)
      }
    }
    // Copied separately because the toggle's state lives in ziXuanBean, not in sortList[2].
    ziXuanBean.isSelected = mZixuanBean.isSelected
    initZiXuanItem()
  }

  //弹出popupwindow
  fun showPop() {
    // A call while the popup is already showing does nothing.
    pricePopUp?.let {
      if (it.isShowing) {
        return
      }
      // Passing the current status fires no sort callback; only the tab 0 arrow turns up.
      setZhTab(priceSelectId, true)
      pricePopView?.findViewById<ImageView>(R.id.zhChoseIv)?.visibility = View.GONE
      pricePopView?.findViewById<ImageView>(R.id.priceUpIv)?.visibility = View.GONE
      pricePopView?.findViewById<ImageView>(R.id.priceDownIv)?.visibility = View.GONE
      pricePopView?.findViewById<TextView>(R.id.zhTv)
        ?.setTextColor(ColorUtils.getColor(context, R.color.color_666666))
      pricePopView?.findViewById<TextView>(R.id.priceUptv)
        ?.setTextColor(ColorUtils.getColor(context, R.color.color_666666))
      pricePopView?.findViewById<TextView>(R.id.priceDowntv)
        ?.setTextColor(ColorUtils.getColor(context, R.color.color_666666))
      // A priceSelectId of -1, set after tab 1 was chosen, leaves every row unmarked.
      when (priceSelectId) {
        0 -> {
          pricePopView?.findViewById<ImageView>(R.id.zhChoseIv)?.visibility = View.VISIBLE
          pricePopView?.findViewById<TextView>(R.id.zhTv)
            ?.setTextColor(ColorUtils.getColor(context, R.color.color_ff0d59eb))
        }
        1 -> {
          pricePopView?.findViewById<ImageView>(R.id.priceUpIv)?.visibility = View.VISIBLE
          pricePopView?.findViewById<TextView>(R.id.priceUptv)
            ?.setTextColor(ColorUtils.getColor(context, R.color.color_ff0d59eb))
        }
        2 -> {
          pricePopView?.findViewById<ImageView>(R.id.priceDownIv)?.visibility = View.VISIBLE
          pricePopView?.findViewById<TextView>(R.id.priceDowntv)
            ?.setTextColor(ColorUtils.getColor(context, R.color.color_ff0d59eb))
        }

      }
      val location = IntArray(2)
      getLocationOnScreen(location)
      val maskBgLayoutParams =
        pricePopView?.findViewById<View>(R.id.maskbg)?.layoutParams as LayoutParams
      // Screen height minus the popup's top and four 42 dp blocks. E.g. a 2000 px screen, a layout
      // top at 300 px and 3 px per dp give 2000 - (300 + 120) - 504 = 1076 px. The cast above
      // needs the mask's parent to be a LinearLayout.
      maskBgLayoutParams.height =
        DensityUtils.getScreenHeight(context) - (location[1] + sortTabHeight) - DensityUtils.dp(42) * 4
      maskBgLayoutParams.width = DensityUtils.getScreenWidth(context)
      pricePopView?.findViewById<View>(R.id.maskbg)?.layoutParams = maskBgLayoutParams

      // Shown at x 0 and 40 dp below this layout's top on screen.
      PopupUtils.showPopup(this@GoodsSearchSortLayout, getMActivity(), it, 0, location[1] + sortTabHeight)

    }
  }

  /**
   * Unlike the other tabs, the toggle's icon is always visible.
   */
  fun initZiXuanItem() {

    ziXuanBean.let {
      val view = it.view ?: return
      val tabItemTv = view.findViewById<TextView>(R.id.tabItemTv)
      val tabSelTv = view.findViewById<View>(R.id.tabSelTv)
      tabItemTv.setTextColor(
        ContextCompat.getColor(context, if (it.isSelected) R.color.color_0d59eb else R.color.color_666666)
      )
      tabSelTv.setBackgroundResource(if (it.isSelected) R.drawable.goods_sort_zixuan_sel else R.drawable.goods_sort_zixuan)
      tabItemTv.text = it.tagText
      tabSelTv.visibility = VISIBLE
    }
  }

  //价格筛选弹窗
  fun initPop() {
    // Built once per initView. Each option sets priceSelectId through setZhTab and closes the
    // popup, but only while the activity is not finishing; a tap on the mask just closes it.
    pricePopView = LayoutInflater.from(context).inflate(
      R.layout.bb_brand_price_pop_layout, null, false
    )
    pricePopUp = PopupUtils.createPopup(pricePopView, this, getMActivity())
    pricePopView?.findViewById<View>(R.id.zhlayout)?.setOnClickListener {
      if (!getMActivity().isFinishing) {
        setZhTab(0, false)
        pricePopUp?.dismiss()
      }
    }
    pricePopView?.findViewById<View>(R.id.priceUpLayout)?.setOnClickListener {
      if (!getMActivity().isFinishing) {
        setZhTab(1, false)
        pricePopUp?.dismiss()
      }
    }
    pricePopView?.findViewById<View>(R.id.priceDownLayout)?.setOnClickListener {
      if (!getMActivity().isFinishing) {
        setZhTab(2, false)
        pricePopUp?.dismiss()
      }
    }
    pricePopView?.findViewById<View>(R.id.maskbg)?.setOnClickListener {
      pricePopUp?.dismiss()
    }
    setZhTab(0, false)
  }

  //选中相应的筛选项
  fun setZhTab(status: Int, up: Boolean) {
    // The callback fires only for a new, non-negative status: 0 sends (1, false), 1 sends (2,
    // true) and 2 sends (2, false). A status of -1 clears tab 0 with the label "综合" and no
    // callback; any other value is only stored.
    if (status != priceSelectId && status >= 0) {
      when (status) {
        0 -> {
          selSortFunc?.invoke(1, false)
        }
        1 -> {
          selSortFunc?.invoke(2, true)
        }
        2 -> {
          selSortFunc?.invoke(2, false)
        }
      }
    }
    // Stored after the comparison, so the change check sees the old value.
    priceSelectId = status
    when (priceSelectId) {
      0 -> {
        setItem(true, up, 0, "综合")
      }

      1 -> {
        setItem(true, up, 0, "价格升序")
      }

      2 -> {
        setItem(true, up, 0, "价格降序")
      }

      -1 -> {
        setItem(false, up, 0, "综合")
      }
    }
  }

  /**
   * pos = 0 就是综合
   */
  fun setItem(sel: Boolean, up: Boolean, pos: Int, txt: String) {
    // The state is written before selItem, since selItem draws index 0 from this entry rather than
    // from its arguments.
    sortList[pos].apply {
      this.tagText = txt
      this.isUp = up
      this.isSelected = sel
    }
    selItem(pos, up)
  }

  /**
   * 筛选按钮点击事件
   */
  fun showFilter() {
    // A new dialog each time, seeded with the current fields, params and total, so it reflects
    // choices made through the chips.
    filterDialog = BrandFilterDialog.newInstance(
      searchFields,
      searchParams, totalCount
    )
    // The result becomes searchParams before the callbacks run, so filterClick listeners and later
    // chip edits see it; a null result clears the filter tab.
    filterDialog?.setOnConfirm { data, isConfirm ->
      searchParams = data
      //筛选点击回调
      filterClick?.invoke(data, isConfirm)
      //选中事件
      if (data != null) {
        selItem(3, false)
      } else {
        unSelItem(3)
      }
    }
    // A reset reports through filterItemChange, the same path chip edits use, and then re-marks
    // the chips.
    filterDialog?.setOnReset { data, isReset ->
      //筛选重置回调
      filterItemChange?.invoke(data)
      //确保快速分类的显示是正确的
      syncQuickCatagorys(data, isReset)
    }

    if (!getMActivity().isFinishing) {
      filterDialog?.show(
        getMActivity().supportFragmentManager, "filterDlg"
      )
    }
  }

  //不同条件之间的联动 比如 筛选组件的重置 和快速筛选的联动
  fun syncQuickCatagorys(searchParams: ArrayList<SearchParamItem>?, isReset: Boolean) {
    // All chips are cleared, then every chip whose value matches an option of a "category" item is
    // marked. The adapter refreshes only if something matched or isReset is true; e.g. options [A]
    // with chips [全部, A, B] mark A alone.
    var needUpdate = false
    categorys.forEach { item ->
      item.isCategorySel = false
    }
    if (searchParams != null) {

      searchParams.filter { a ->
        a.searchKey == "category"
      }.forEach { item ->
        item?.options?.forEach { key ->
          categorys.forEach { catagorySub ->
            if (catagorySub.value == key) {
              catagorySub.isCategorySel = true
              needUpdate = true
            }
          }
        }
      }
    }
    //重置时选中全部
    if (isReset) {
      // After a reset, "全部" is marked alongside any matches and a refresh is forced.
      categorys.filter {
        it.value == "全部"
      }.forEach {
        it.isCategorySel = true
      }
      needUpdate = true
    }
    if (needUpdate) {
      catagoryRv?.adapter?.notifyDataSetChanged()
    }
  }

  //设置快速分类的数据
  fun setQuickCatagorys() {
    // Appends without clearing categorys first, then puts a selected "全部" in front when there are
    // at least two entries. Fewer than two hides the row: options [A] stay [A] and hidden, while
    // [A, B] becomes [全部, A, B] and shown.
    searchFields?.filter {
      it.searchKey == "category"
    }?.forEach { item ->
      item?.options?.forEach {
        categorys.add(QuickCategoryBean(it))
      }
    }
    if (categorys.size > 1 && categorys[0].value != "全部") {
      categorys.add(0, QuickCategoryBean("全部", true))
    }
    if (categorys.size < 2) {
      catagoryRv?.visibility = View.GONE
    } else {
      catagoryRv?.visibility = View.VISIBLE
    }
    (catagoryRv?.adapter as? QuickBindingAdapter<BbItemSearchGoodsQuickCatagoryBinding, QuickCategoryBean>)?.setData(
      categorys
    )
    catagoryRv?.adapter?.notifyDataSetChanged()
  }

  /**
   * An existing adapter is reused and only given categorys again, while a new one also adds the
   * spacing decoration, so the decoration is added once per adapter.
   */
  fun initQuickCatagory() {
    //是空的话说明是第一次，需要创建这个adapter
    val adapter2 =
      if (catagoryRv?.adapter == null) {
        QuickBindingAdapter<BbItemSearchGoodsQuickCatagoryBinding, QuickCategoryBean>(
          context,
          R.layout.bb_item_search_goods_quick_catagory
        ) { holder: BindingHolder<BbItemSearchGoodsQuickCatagoryBinding>, binding: BbItemSearchGoodsQuickCatagoryBinding, data: QuickCategoryBean, position: Int ->
          if (data.isCategorySel) {
            binding.tabTextview.setBackgroundResource(R.drawable.bb_search_goods_quick_catagory_sel_bg)
            binding.tabTextview.setTextColor(
              ColorUtils.getColor(
                context, R.color.color_ff0d59eb
              )
            )
          } else {
            binding.tabTextview.setBackgroundResource(R.drawable.bb_search_goods_quick_catagory_bg)
            binding.tabTextview.setTextColor(
              ColorUtils.getColor(
                context, R.color.color_666666
              )
            )
          }
          binding.tabTextview.text = data.value

          // Choosing "全部" clears the others, and choosing any other chip clears "全部". E.g. with
          // chips [全部 selected, A, B], tapping A gives options [A], tapping A again is undone, and
          // tapping 全部 gives options [].
          binding.root.setOnClickListener {
            //被选中就反选，没被选中进行选中操作
            data.isCategorySel = !data.isCategorySel
            var needUpdate = false
            if (data.isCategorySel) {
              //单项单选，多项多选 原理就是这样的
              if (data.value == "全部") {
                categorys.filter {
                  it.value != "全部"
                }.forEach {
                  it.isCategorySel = false
                }
              } else {
                categorys.filter {
                  it.value == "全部"
                }.forEach {
                  it.isCategorySel = false
                }
              }
              needUpdate = true
            } else {
              //必选一项
              if (categorys.filter {
                  it.isCategorySel
                }.size == 0) {
                // The toggle is undone and needUpdate stays false, so nothing is redrawn or
                // reported.
                data.isCategorySel = !data.isCategorySel
              } else {
                needUpdate = true
              }
            }
            //重设adapter
            if (needUpdate) {
              catagoryRv?.adapter?.notifyDataSetChanged()

              // "全部" is left out, so choosing it reports an empty option list; a null value is
              // sent as an empty string.
              val seled = arrayListOf<String>()
              categorys.filter {
                it.isCategorySel && it.value != "全部"
              }.forEach {
                seled.add(it.value ?: "")
              }
              // searchParams may still be null or empty if neither the dialog nor the chips have
              // set it; filling it first gives the category item a place to receive seled.
              initSearchParams()

              searchParams?.filter {
                it.searchKey == "category"
              }?.forEach {
                // Every "category" item gets the same list object.
                it.options = seled
              }
              filterItemChange?.invoke(searchParams)

            }
          }
        }.apply {
          catagoryRv?.addItemDecoration(DecorationUtils.spacing(8))
        }
      } else {
        catagoryRv?.adapter as QuickBindingAdapter<BbItemSearchGoodsQuickCatagoryBinding, QuickCategoryBean>
      }
    catagoryRv?.layoutManager =
      LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    catagoryRv?.adapter = adapter2
    adapter2.setData(
      categorys
    )
    adapter2?.notifyDataSetChanged()
  }

  fun initSearchParams() {
    // An existing list is left as is, even if it lacks a "category" item.
    if (searchParams.isNullOrEmpty()) {
      searchParams = arrayListOf()
      searchFields?.forEach {
        searchParams?.add(SearchParamItem(it.searchKey, type = it.type))
      }
    }
  }
}
