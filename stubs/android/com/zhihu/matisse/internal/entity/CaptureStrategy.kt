// Stand-in for com.zhihu.matisse.internal.entity.CaptureStrategy (Matisse picker, served by no
// registry): the called members only.
package com.zhihu.matisse.internal.entity

class CaptureStrategy(val isPublic: Boolean, val authority: String)
