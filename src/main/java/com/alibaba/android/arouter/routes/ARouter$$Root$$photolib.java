/*
 * Maps the group name hupu_photo to its group class; this root is separate from the app root, so
 * each registers only its own group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$photolib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("hupu_photo", ARouter$$Group$$hupu_photo.class);
  }
}
