/*
 * Parses a list of operation positions from JSON and picks, for each position, the image that best
 * fits the screen. load builds a Gson with a 0/1 boolean adapter and returns null when parsing
 * fails. getImgUrl chooses and caches an image for type 2 entries, and getImgLocalName builds and
 * caches a file name from that URL, so the name depends on the chosen image.
 */
package com.obbetia.qingke.data.operationPosition;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.DisplayUtils;
import com.obbetia.qingke.utils.api.HashUtils;

import java.lang.reflect.Type;
import java.util.List;

public class OperationPositionResp extends BaseResp {
    public List<OperationPosition> oplist;

    public static OperationPositionResp load(String str){
        GsonBuilder builder = new GsonBuilder();
        // Registers the adapter for both boxed and primitive boolean, so fields of either type
        // read numeric flags.
        builder.registerTypeAdapter(Boolean.class, new BooleanSerializer());
        builder.registerTypeAdapter(boolean.class, new BooleanSerializer());
        Gson gson = builder.create();

        try {
            return gson.fromJson(str, OperationPositionResp.class);
        } catch(Exception ex) {
            return null;
        }
    }


    // 布尔值与 0/1 整数互相转换
    public static class BooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
        @Override
        public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src ? 1 : 0);
        }

        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Any nonzero number maps to true, so 2 reads as true and 0 as false.
            return json.getAsInt() != 0;
        }
    }

    public static class OperationPosition {
        public int position;
        public int type;
        public String url;
        public String router;
        public int clickable;
        public String text;
        public int color;
        public long start_tick;
        public long end_tick;
        public int weight;
        public List<PicUriItem> urls;

        /**
         * Caches derived from urls; being transient, Gson neither reads nor writes them.
         */
        private transient PicUriItem selectedUrl = null;
        private transient String imgLocalName;

        /**
         * Ticks are seconds; -1 means unbounded and is rewritten in place to the long extremes, so
         * later reads of the fields see those values. The window includes start and excludes end:
         * with start -1 and end 1000, time 999 passes and 1000 fails.
         */
        public boolean isTimeAvailable() {
            if (start_tick == -1) start_tick = Long.MIN_VALUE;
            if (end_tick == -1) end_tick = Long.MAX_VALUE;
            long currentTick = System.currentTimeMillis() / 1000;
            return currentTick >= start_tick && currentTick < end_tick;
        }

        public String getImgUrl() {
            if (selectedUrl != null) {
                return selectedUrl.url;
            } else if (type != 2) {
                return "";
            } else {
                int screenWidth = DisplayUtils.getScreenWidth(MyApplication.getContext());
                int screenHeight = DisplayUtils.getScreenHeight(MyApplication.getContext());
                int expectedWidth = screenWidth;
                // Position 2 expects a banner half as tall as the screen is wide, any other
                // position a full screen; on a 1080x1920 screen, position 2 wants 1080x540.
                int expectedHeight = position == 2 ? screenWidth / 2 : screenHeight;

                int minDiff = Integer.MAX_VALUE;

                // 选出尺寸（"宽*高"）与期望尺寸最接近的图片
                for(PicUriItem picUriItem : urls) {
                    if (picUriItem.url == null) continue;
                    String[] wh = picUriItem.size.split("\\*");
                    if (wh.length != 2) continue;
                    int width;
                    int height;
                    try {
                        width  = Integer.parseInt(wh[0]);
                        height = Integer.parseInt(wh[1]);
                    }catch(NumberFormatException ex) {
                        continue;
                    }

                    int widthDiff = Math.abs(width - expectedWidth);
                    int heightDiff = Math.abs(height - expectedHeight);
                    // The score is the mean absolute error of both sides: against 1080x540,
                    // "1080*600" scores 30 and "720*360" scores 270, so the first wins. The strict
                    // comparison below keeps the earlier item on ties.
                    int diff = (widthDiff + heightDiff) / 2;
                    if (minDiff > diff) {
                        selectedUrl = picUriItem;
                        minDiff = diff;
                    }
                }

                // If no entry has a usable url and size, nothing is cached and the next call scans
                // the list again.
                return selectedUrl != null ? selectedUrl.url : "";
            }
        }

        public String getImgLocalName() {
            if (!TextUtils.isEmpty(imgLocalName)) {
                return imgLocalName;
            } else if (type != 2) {
                return "";
            } else {
                String url = getImgUrl();
                if (TextUtils.isEmpty(url)) {
                    return "";
                }

                // The name combines the position, the MD5 hex of the URL and a Base64 tail, giving
                // op_<position>_<md5>_<base64>.png.
                imgLocalName = "op_" + position
                    + "_" + HashUtils.md5Hex(url)
                    + "_" ;

                // URL-safe, unwrapped Base64 keeps '/', '+' and line breaks out of the file name,
                // and keeping only the last 150 characters bounds its length.
                String base64 = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
                if (base64.length() > 150)
                    base64 = base64.substring(base64.length() - 150);

                imgLocalName += base64 + ".png";

                return imgLocalName;
            }
        }
    }

    public static class PicUriItem {
        public String size;
        public String url;
    }
}
