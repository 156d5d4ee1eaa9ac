package androidx.databinding;

import android.view.View;

import java.lang.reflect.Method;

/**
 * What the databinding annotation processor would generate: DataBindingUtil's static initializer
 * instantiates this exact class name. A data-bound layout maps to its hand-written binding class
 * by name, as the generated code names it: layout bb_category_left_item to
 * com.renvonex.zao.databinding.BbCategoryLeftItemBinding, made by its static bind(View).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String BINDING_PACKAGE = "com.renvonex.zao.databinding.";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        StringBuilder name = new StringBuilder(BINDING_PACKAGE);
        for (String part : view.getResources().getResourceEntryName(layoutId).split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        try {
            Method bind = Class.forName(name.append("Binding").toString()).getMethod("bind", View.class);
            return (ViewDataBinding) bind.invoke(null, view);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // DataBindingUtil.bind(view) looks up the layout by the root's tag, "layout/<name>_0".
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        String name = tag.substring("layout/".length()).replaceAll("_\\d+$", "");
        try {
            return com.renvonex.zao.R.layout.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
