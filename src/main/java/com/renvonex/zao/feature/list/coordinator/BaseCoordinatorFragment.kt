package com.renvonex.zao.feature.list.coordinator

/**
 * The coordinator page of ftype baseCoordinator: the page built on `CoordinatorBaseFragment`
 * (header, pinned tabs and their pages), which is the topic page.
 */
typealias BaseCoordinatorFragment = com.renvonex.zao.ui.bbs.topic.TopicBaseFragment
