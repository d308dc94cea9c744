package stubserver;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the web service's FindEquipment call from the equipment catalog of service-data.json:
 * without a "Brand" the catalog's distinct brand and category pairs ("BrandCategories"), with a
 * "Brand" that brand's equipment ("Equipment").
 */
final class EquipmentCatalogHandler {

    private EquipmentCatalogHandler() {
    }

    static JSONObject answer(JSONObject data, JSONObject body) throws JSONException {
        JSONArray catalog = data.getJSONArray("equipment");
        String brand = body.optString("Brand", null);
        if (brand == null) {
            Set<String> pairs = new LinkedHashSet<>();
            JSONArray brandCategories = new JSONArray();
            for (int i = 0; i < catalog.length(); i++) {
                JSONObject item = catalog.getJSONObject(i);
                if (pairs.add(item.optString("Brand") + "\n" + item.optString("Category"))) {
                    brandCategories.put(new JSONObject().put("Brand", item.optString("Brand"))
                            .put("Category", item.optString("Category")));
                }
            }
            return new JSONObject().put("BrandCategories", brandCategories);
        }
        JSONArray equipment = new JSONArray();
        for (int i = 0; i < catalog.length(); i++) {
            if (brand.equalsIgnoreCase(catalog.getJSONObject(i).optString("Brand"))) {
                equipment.put(catalog.getJSONObject(i));
            }
        }
        return new JSONObject().put("Equipment", equipment);
    }
}
