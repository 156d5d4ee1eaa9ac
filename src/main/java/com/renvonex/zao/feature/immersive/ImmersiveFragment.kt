package com.renvonex.zao.feature.immersive

/**
 * The page of ftype immersive, which CommonActivity lays under the status bar. Nothing in the
 * app sends that name or hands the page extras, so it is the page with no content of its own.
 */
typealias ImmersiveFragment = com.renvonex.zao.ui.home.fallback.FallbackFragment
