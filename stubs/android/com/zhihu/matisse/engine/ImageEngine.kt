// Stand-in for com.zhihu.matisse.engine.ImageEngine (Matisse picker, served by no registry): the
// called members only (the app passes its engine; nothing calls it).
package com.zhihu.matisse.engine

interface ImageEngine
