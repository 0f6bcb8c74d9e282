package com.nordetix.uylkg.FilterStorePage.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter store's feed: a JSON array of filters, each with the keys a push's push_data carries.
 */
public class FilterDataStruct {

    public static List<FilterItem> parse(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            FilterItem item = new FilterItem();
            item.zipPackage = object.optString("zipUrl", null);
            item.image3 = object.optString("preUrl", null);
            item.version = object.optString("version", null);
            item.id = object.optInt("id");
            item.hot = object.optInt("hot");
            item.name = object.optString("name");
            item.platform = object.optInt("platform");
            items.add(item);
        }
        return items;
    }

    public static class FilterItem implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * URL of the filter's zip.
         */
        public String zipPackage;
        /**
         * URL of the preview image.
         */
        public String image3;
        /**
         * The lowest app version the filter works with.
         */
        public String version;
        public int id;
        public int hot;
        public String name;
        public int platform;
    }
}
