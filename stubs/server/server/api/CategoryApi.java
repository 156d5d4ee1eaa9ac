package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.Call;
import server.Json;

/**
 * Category page (ui/category). Data: "categoryMenus" in data/category.json, one row per top
 * menu: {"id", "category", "name", "targetId", "targetType", "imgSrc", "child": [menu...]}.
 */
public final class CategoryApi {
    /** The category asked for when the request names none: the shop's main one (the home tab's). */
    static final int DEFAULT_CATEGORY = 1;

    private static final String[] MENU_FIELDS = {"name", "targetId", "targetType", "imgSrc"};

    private CategoryApi() {
    }

    /** The menus of one category, in stored order: {"menus": [menu...]}. */
    public static Object getAllMenuGoods(Call call) {
        int category = call.integer("category", DEFAULT_CATEGORY);
        JsonArray menus = new JsonArray();
        for (JsonObject row : call.store().where("categoryMenus", "category", category)) {
            JsonObject menu = Json.pick(row, MENU_FIELDS);
            JsonArray children = new JsonArray();
            JsonArray stored = Json.array(row, "child");
            if (stored != null) {
                for (JsonElement child : stored) {
                    children.add(Json.pick(child.getAsJsonObject(), MENU_FIELDS));
                }
            }
            menu.add("child", children);
            menus.add(menu);
        }
        return Json.obj("menus", menus);
    }
}
