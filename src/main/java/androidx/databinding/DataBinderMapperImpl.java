package androidx.databinding;

import android.view.View;

import java.lang.reflect.Method;

/**
 * What the databinding annotation processor would generate: DataBindingUtil's static initializer
 * instantiates this exact class name. A data-bound layout maps to its hand-written binding class
 * by name, as the generated code names it: layout bb_category_left_item to
 * com.renvonex.zao.databinding.BbCategoryLeftItemBinding, made by its static bind(View). The
 * libraries' mappers (the middleware's, and through it the base adapters') answer the rest.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    public DataBinderMapperImpl() {
        addMapper(new com.renvonex.middleware.DataBinderMapperImpl());
    }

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
            return super.getDataBinder(component, view, layoutId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getLayoutId(String tag) {
        // DataBindingUtil.bind(view) looks up the layout by the root's tag, "layout/<name>_0".
        if (tag == null || !tag.startsWith("layout/")) {
            return super.getLayoutId(tag);
        }
        String name = tag.substring("layout/".length()).replaceAll("_\\d+$", "");
        try {
            return com.renvonex.zao.R.layout.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return super.getLayoutId(tag);
        }
    }
}
