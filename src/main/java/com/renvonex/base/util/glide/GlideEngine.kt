package com.renvonex.base.util.glide

import com.zhihu.matisse.engine.ImageEngine

/** The picker's image engine: the picker loads its thumbnails with Glide. */
class GlideEngine : ImageEngine
