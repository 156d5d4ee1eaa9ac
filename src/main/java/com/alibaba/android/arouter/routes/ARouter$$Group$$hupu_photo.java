/*
 * Fills the route table for the hupu_photo group with a single entry, binding one path to
 * PhotoViewActivity; the photolib root registers this class under that group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renvonex.photo.preview.PhotoViewActivity;

import java.util.Map;

public class ARouter$$Group$$hupu_photo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hupu_photo/image_path", RouteMeta.build(RouteType.ACTIVITY, PhotoViewActivity.class, "/hupu_photo/image_path", "hupu_photo", null, -1, Integer.MIN_VALUE));
  }
}
