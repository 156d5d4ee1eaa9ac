package com.renvonex.zao.feature.common

/**
 * The page of ftype baseViewModel. Nothing in the app sends that name or hands the page extras,
 * so it is the page with no content of its own (an empty view).
 */
typealias BaseViewModelFragment = com.renvonex.zao.ui.home.fallback.FallbackFragment
