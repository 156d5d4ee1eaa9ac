// Stand-in for com.zhihu.matisse.MimeType (Matisse picker, served by no registry): the called members only.
package com.zhihu.matisse

enum class MimeType(val mimeType: String) {
    JPEG("image/jpeg"), PNG("image/png"), BMP("image/x-ms-bmp"), GIF("image/gif"), MP4("video/mp4")
}
