package server.api;

import com.google.gson.JsonObject;
import server.ApiError;
import server.Call;
import server.Json;
import server.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Info tab (ui/info). Data in data/info.json: "infoIndex", the first-level entries of the two
 * tabs (tab 0 分类, 1 资料; id, name, sort, childList: rows {name, imgSrc, imgLink,
 * bindingTargetType, childList: items {id, name, picture, schema}}); "infoVisits" (targetId,
 * count); "infos", the items' pages (id, name, intro, pictureList, videoList [{url, cover}],
 * otherAttributes [{name, value}]); "infoGoods" (infoId, goodsId).
 */
public final class InfoApi {
    private InfoApi() {
    }

    /** Both tabs' indexes: [{"list": entries of tab 0}, {"list": entries of tab 1}], each in "sort" order. */
    public static Object infoCategoryIndexV2(Call call) {
        List<JsonObject> tabs = new ArrayList<>();
        for (int tab = 0; tab < 2; tab++) {
            List<JsonObject> entries = new ArrayList<>();
            for (JsonObject row : Store.sorted(call.store().where("infoIndex", "tab", tab), "sort", false)) {
                entries.add(Json.pick(row, "id", "name", "childList"));
            }
            tabs.add(Json.obj("list", entries));
        }
        return tabs;
    }

    /** The page of the info item "id". */
    public static Object infosDetail(Call call) {
        JsonObject info = call.store().byId("infos", call.lng("id"));
        if (info == null) {
            throw new ApiError("404", "资料不存在");
        }
        return Json.pick(info, "id", "name", "intro", "pictureList", "videoList", "otherAttributes");
    }

    /** A page of the goods of the info item "id": {"list": [goods...]}. */
    public static Object infosGoods(Call call) {
        long id = call.lng("id");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject link : call.store().where("infoGoods", "infoId", id)) {
            JsonObject g = call.store().byId("goods", Json.lng(link, "goodsId", 0));
            if (g != null) {
                goods.add(Json.pick(g, "id", "productName", "logoUrl", "price", "proprietary", "saleCount"));
            }
        }
        return Json.obj("list", call.page(goods));
    }

    /** Counts a visit of the info item "id"; answers the new count. */
    public static Object infoVote(Call call) {
        long id = call.lng("id");
        JsonObject row = call.store().find("infoVisits", "targetId", id);
        if (row == null) {
            row = call.store().insert("infoVisits", Json.obj("targetId", id, "count", 0));
        }
        int count = Json.integer(row, "count", 0) + 1;
        row.addProperty("count", count);
        return count;
    }
}
