/*
 * Holds the app's operation positions in one lazily created shared instance, keeps them as a JSON
 * file in a cache directory and keeps their images on disk. The constructor picks the external
 * cache directory, falling back to the internal one, then loads the cached list through setOpList
 * and reads router.json from assets into the route table. fetchOpList posts a request whose
 * handler calls setOpList again with fresh data. The query methods filter by position and time
 * window, and may start missing image downloads as a side effect. handleRouter turns a router
 * string into an Intent and starts it.
 */
package com.obbetia.qingke.operation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseWebViewActivity;
import com.obbetia.qingke.data.OperationPositionRouterData;
import com.obbetia.qingke.data.operationPosition.OperationPositionReq;
import com.obbetia.qingke.data.operationPosition.OperationPositionResp;
import com.obbetia.qingke.data.operationPosition.OperationPositionResp.OperationPosition;
import com.obbetia.qingke.utils.FileDownloadTask;
import com.obbetia.qingke.utils.ImageUtils;
import com.obbetia.qingke.utils.StringUtils;
import com.obbetia.qingke.utils.api.ApiUrls;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 主要包括 获取运营位内容，配置clickrouter，下载运营位图片
 */
public class OperationManager {

    public static OperationManager instance;

    // 运营位缓存列表
    private List<OperationPosition> opList;
    /**
     * Final local image paths (without ".tmp") whose download is in progress. downloadImage adds
     * to it and OpDownloadListener removes from it; it is package-visible so the listener can
     * reach it. Any path in this set counts as not cached.
     */
    Set<String> downloading;
    /**
     * Maps a router method name to the package and class name to launch. The default empty object
     * is replaced by the parsed contents of router.json.
     */
    private OperationPositionRouterData router;
    private String imageCacheDir; //图片下载本地缓存目录
    private String opListFile;
    /**
     * Created once and reused for every list request.
     */
    private ResponseCallback<OperationPositionResp> callback;

    public OperationManager() {
        opList = new ArrayList<OperationPosition>();
        downloading = new HashSet<String>();
        router = new OperationPositionRouterData();
        callback = new OpResponseHandler(this);

        Context ctx = MyApplication.getContext();
        File externalCacheDir = ctx.getExternalCacheDir();
        // A directory is used only if it already exists or can be created; imageCacheDir stays
        // empty otherwise, so the internal cache directory is tried next.
        if (externalCacheDir != null && (externalCacheDir.exists() || externalCacheDir.mkdirs())) {
            imageCacheDir = externalCacheDir.getAbsolutePath() + "/QKImages/";
            opListFile = externalCacheDir.getAbsolutePath() + "/QKoplist.json";
        }
        if (TextUtils.isEmpty(imageCacheDir)) {
            File cacheDir = ctx.getCacheDir();
            if (cacheDir != null && (cacheDir.exists() || cacheDir.mkdirs())) {
                imageCacheDir = cacheDir.getAbsolutePath() + "/QKImages/";
                opListFile = cacheDir.getAbsolutePath() + "/QKoplist.json";
            }
        }
        Log.d("OperationManager", "mImageCacheDir: " + imageCacheDir);
        // The loaded list goes through setOpList, which rewrites the cache file and resumes
        // downloads of type-2 images missing from disk.
        List<OperationPosition> opList = loadOpListFromCache();
        setOpList(opList);

        //读取路由文件
        String routerJson = "";
        // If the asset cannot be read, routerJson stays empty and the parse step still runs.
        try {
            InputStream is = ctx.getAssets().open("router.json");
            routerJson = StringUtils.readStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            router = new Gson().fromJson(routerJson, OperationPositionRouterData.class);
            Log.d("OperationManager", "clzName:" + router.router.get("home").clzName);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.d("OperationManager", "jsonError:");
        }
    }


    public static OperationManager getInstance() {
        if (instance == null) {
            instance = new OperationManager();
        }
        return instance;
    }

    // 刷新运营位数据
    public void fetchOpList() {
        requestOpList();
    }

    // 更新内存列表，并缓存到本地，并更新异步下载图片到本地
    public void setOpList(List<OperationPosition> opList) {
        // opList must not be null, since its size is read first. The list reference itself is
        // kept, then written to opListFile. Only type-2 entries carry an image that is fetched
        // here.
        Log.d("OperationManager", "setOpList.size: " + opList.size());

        this.opList = opList;
        saveOpListToCache();

        for (OperationPosition op : this.opList) {
            if (op.type != 2) {
                continue;
            }
            if (!isCached(op)) {
                downloadImage(op);
            }
        }
    }


    // 获取正在运营的运营位, 判断逻辑：位置正确，时间合适；type 2需已缓存图片，type 3需有url
    public OperationPosition getAvailableOp(int pos) {
        // Returns the first entry in list order that matches the position and time window. An
        // uncached type-2 entry starts its download and is skipped, a type-3 entry with an empty
        // url is skipped, and any other type is returned as is. For example, with [A(pos 1, type
        // 2, uncached), B(pos 1, type 1)], A's download starts and B is returned.
        Iterator<OperationPosition> iter = opList.iterator();
        while (iter.hasNext()) {
            OperationPosition op = iter.next();
            if (op.position == pos && op.isTimeAvailable()) {
                if (op.type == 2) {
                    if (!isCached(op)) {
                        downloadImage(op);
                        continue;
                    }
                } else if (op.type == 3) {
                    if (TextUtils.isEmpty(op.url)) {
                        continue;
                    }
                }
                return op;
            }
        }
        return null;
    }

    /**
     * 只读取缓存好的运营位，未缓存的图片运营位会开始下载
     *
     * @param pos 位置
     * @return 返回所有当前可见  且有缓存的运营位list
     */
    public List<OperationPosition> getCachedOps(int pos) {
        // Collects every matching entry rather than the first. Unlike getAvailableOp, type-3
        // entries are not checked for a url.
        List<OperationPosition> cacheList = new ArrayList<>();
        Iterator<OperationPosition> iter = opList.iterator();
        while (iter.hasNext()) {
            OperationPosition op = iter.next();
            if (op.position != pos) {
                Log.d("parseDataTask", "position:" + op.position);
                continue;
            }
            // Only the else branch acts: entries outside their time window are skipped.
            if (op.isTimeAvailable()) {
            } else {
                Log.d("parseDataTask", "timeout" + op.position);
                continue;
            }

            if (op.type == 2) {//如果是图片类型 需要有缓存
                if (!isCached(op)) {
                    downloadImage(op);
                    continue;
                }
            }
            cacheList.add(op);

        }
        Log.d("parseDataTask", "CacheImagesize:" + cacheList.size());
        return cacheList;

    }

    /**
     * 只获取在时间区间内的运营位集合，不管有没有缓存过。
     */
    public List<OperationPosition> getTimelyOps(int pos) {
        // Same position and time filter as getCachedOps, but it never checks the disk and never
        // starts downloads.
        List<OperationPosition> cacheList = new ArrayList<>();
        Iterator<OperationPosition> iter = opList.iterator();
        while (iter.hasNext()) {
            OperationPosition op = iter.next();
            if (op.position != pos) {
                Log.d("parseDataTask", "position:" + op.position);
                continue;
            }
            if (op.isTimeAvailable()) {
            } else {
                Log.d("parseDataTask", "timeout" + op.position);
                continue;
            }

            cacheList.add(op);
        }
        Log.d("parseDataTask", "size:" + cacheList.size());
        return cacheList;

    }


    public String getImageUri(OperationPosition op) {
        String imgUri = null;
        if (!TextUtils.isEmpty(op.getImgUrl())) {
            if (op.isTimeAvailable()) {
                if (isCached(op)) {
                    imgUri = "file://" + getLocalPath(op);
                }
            }
        }
        return imgUri;
    }

    /**
     * @param op 运营位对象
     * @return 该运营位的为bitmap如果不存在则为null
     */
    public Bitmap getBitmap(OperationPosition op) {
        // Returns null under the same conditions as getImageUri; otherwise it decodes the cached
        // file in two passes so that a large image can be sampled down.
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(op.getImgUrl())) {
            if (op.isTimeAvailable()) {
                if (isCached(op)) {
                    String path = getLocalPath(op);
                    // 先读取尺寸，按480x800调整采样后再解码
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = true;

                    // With inJustDecodeBounds set, this pass returns no bitmap and only fills the
                    // image's dimensions into option.
                    BitmapFactory.decodeFile(path, option);
                    ImageUtils.calculateInSampleSize(option, 480, 800);
                    option.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(path, option);

                }
            }
        }
        return bitmap;
    }


    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * An entry with clickable equal to 0 is never routed; any other value is passed to
     * handleRouter.
     */
    public boolean openOp(Context context, OperationPosition op) {
        if (op.clickable == 0) {
            return false;
        }
        return handleRouter(context, op.router);
    }

    public boolean handleRouter(Context context, String strRouter) {
        Intent intent = null;

        String prefix = "zhjt://app.example/";
        Log.d("parseData", "router:" + strRouter);
        boolean result = false;
        if (strRouter == null || strRouter.equals("")) {
            return result;
        }

        String method = "";
        Map<String, String> params = new HashMap<String, String>();
        String[] parts = strRouter.split(prefix);

        if (parts.length > 1) {
            parts = parts[1].split("[?]");
            method = parts[0];
            if (parts.length > 1) {
                String[] keyVals = parts[1].split("[&]");
                for (String keyVal : keyVals) {
                    // A pair needs an "=" with text after it: "a=" splits to one part and is
                    // skipped, and for "a=b=c" only "b" is kept.
                    String[] nameValue = keyVal.split("[=]");
                    if (nameValue.length > 1) {
                        // If decoding throws, the key is still stored with an empty value.
                        String decodeStr = "";
                        try {
                            decodeStr = URLDecoder.decode(nameValue[1], "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        params.put(nameValue[0], decodeStr);
                    } else {
                        Log.d("OperationManager", "params parse error");
                    }
                }
            }

            // webin needs a url and opens it in BaseWebViewActivity; title is optional.
            if (method.equals("webin")) {
                if (params.containsKey("url")) {
                    intent = new Intent(context, BaseWebViewActivity.class);
                    intent.putExtra("webview_url", params.get("url"));

                    if (params.containsKey("title")) {
                        intent.putExtra("webview_title", params.get("title"));
                    }
                }
            } else if (method.equals("webout")) {
                // webout hands the url to any activity that views it through ACTION_VIEW.
                if (params.containsKey("url")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.get("url")));
                }
            } else if (router.router.containsKey(method)) {
                String packName = router.router.get(method).pkgName;
                String clsName = router.router.get(method).clzName;
                intent = new Intent();
                intent.setClassName(packName, clsName);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }


        if (intent != null) {
            context.startActivity(intent);
            // A started webout intent still returns false; true means an in-app screen was opened.
            if (!method.equals("webout")) {
                result = true;
            }
        }

        return result;
    }

    /**
     * An image is cached only if a non-empty regular file exists at its final path and no download
     * for that path is in progress.
     */
    public boolean isCached(OperationPosition op) {
        String localPath = getLocalPath(op);
        File localFile = new File(localPath);
        if (localFile.isFile() && localFile.exists() && localFile.length() != 0 && !downloading.contains(localPath)) {
            return true; // 已缓存
        }
        return false; // 未缓存
    }

    /*
     * 图片本地路径
     */
    private String getLocalPath(OperationPosition op) {
        // imageCacheDir already ends with "/", so the local name is appended directly.
        return new StringBuilder(imageCacheDir).append(op.getImgLocalName()).toString();
    }

    /**
     * Overwrites the whole file with the current list as JSON. getBytes uses the platform default
     * charset, the same one FileReader uses when loading. Errors are only logged, and the
     * in-memory list stays as it is.
     */
    private void saveOpListToCache() {
        Log.d("OperationManager", "saveOpListToCache.to: " + opListFile);
        File file = new File(opListFile);
        String jsonStr = new Gson().toJson(opList);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(jsonStr.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Never returns null: a missing file, any read or parse exception, or a null result from Gson
     * all leave an empty list.
     */
    private List<OperationPosition> loadOpListFromCache() {
        List<OperationPosition> listCache = new ArrayList<OperationPosition>();
        File file = new File(opListFile);
        if (file != null && file.exists()) {
            //如果文件存在，读取json数据json
            FileReader fileReader = null;
            try {
                fileReader = new FileReader(file);

                //json转模型对象需要的参数
                Type type = new OpListTypeToken(this).getType();
                listCache = new Gson().fromJson(fileReader, type);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("OperationManager", "crate FileReader for startup.stats error!");
            } catch (Exception e) {
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (listCache == null) {
                listCache = new ArrayList<OperationPosition>();
            }
            Log.d("OperationManager", "loadOpListFromCache.size: " + listCache.size());

        } else {
            Log.d("OperationManager", "loadOpListFromCache! opListFile.stats not exist!");
        }
        return listCache;
    }

    /**
     * 异步加载图片
     */
    private void downloadImage(OperationPosition op) {
        // Does nothing when the entry has no image url, or when its path is already being
        // downloaded.
        String url = op.getImgUrl();
        if (TextUtils.isEmpty(url)) {
            // 无图无真相
            Log.d("OperationManager", "op.url is emtpy!!!");
            return;
        }

        String localPath = getLocalPath(op);
        if (downloading.contains(localPath)) {
            // 正在加载
            Log.d("OperationManager", "downloading - " + localPath);
            return;
        }
        // The path is marked before the task starts, so repeated calls from the query methods do
        // not start a second download of the same image.
        downloading.add(localPath);

        Log.d("OperationManager", "asynDownloadImage.img: " + url);

        // Downloading to a .tmp name keeps a partial file off the final path that isCached checks;
        // the listener strips the suffix when the download finishes.
        String tmpFilePath = localPath + ".tmp";
        FileDownloadTask downloadTask = new FileDownloadTask(url, tmpFilePath, new OpDownloadListener(this));
        downloadTask.setAcceptedTypes(new String[]{"image/gif", "image/png", "image/jpeg", "image/jpg"});
        // The shared thread pool lets several image downloads run in parallel.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts an empty request; the reply reaches OpResponseHandler through the shared callback.
     */
    private void requestOpList() {
        String url = ApiUrls.getAdvertoperUrl();

        OperationPositionReq req = new OperationPositionReq();
        JsonRequest<OperationPositionResp> jsonRequest = new JsonRequest<OperationPositionResp>(callback, OperationPositionResp.class);
        jsonRequest.post(url, req);
    }


}
