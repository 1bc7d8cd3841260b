/*
 * Offers navigation to a point in whichever supported map apps are installed.
 * showNavigationChooser probes four package names and builds a list of display labels in a fixed
 * order. It then shows either a notice dialog when none is found, or a chooser whose selected
 * label routes to one of the navigate methods. Each navigate method builds a URI for its app and
 * starts it with an explicit package; on any exception it prints the trace and shows a toast
 * instead of crashing.
 */
package com.melverel.proxy.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.melverel.proxy.util.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航工具类
 */
public class MapNavigator {

    /**
     * 选择调用导航地图
     */
    public static void showNavigationChooser(Context context, double lat, double lon, String addr) {
        final List<String> items = new ArrayList();
        //判断已经安装的地图应用
        if (AppUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            items.add("百度地图");
        }
        if (AppUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            items.add("高德地图");
        }
        if (AppUtils.isPackageInstalled(context, "com.tencent.map")) {
            items.add("腾讯地图");
        }
        if (AppUtils.isPackageInstalled(context, "com.google.android.apps.maps")) {
            items.add("谷歌地图");
        }

        // With no match, the dialog has only a dismiss button; its listener is empty because an
        // AlertDialog button closes the dialog on its own.
        if (items.size() == 0) {
            //没有安装适用的地图应用
            new AlertDialog.Builder(context)
                    .setMessage("您尚未安装可用的导航应用")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
        } else {
            //选择安装的app导航
            String[] itemArray = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                itemArray[i] = items.get(i);
            }
            // The chooser dispatches on the label text, not the position, so each label here must
            // match the string added above exactly. Because labels are added only for installed
            // apps, position 0 can be any of the four.
            new AlertDialog.Builder(context).setItems(itemArray, (dialog, which) -> {
                if (itemArray[which].equals("百度地图")) {
                    // Only this branch passes the coordinates through AppUtils.gcj02ToBd09 first;
                    // the returned array is read as latitude at index 0 and longitude at index 1,
                    // matching navigateBaidu's parameter order. The other apps get lat and lon
                    // unchanged.
                    double[] result = AppUtils.gcj02ToBd09(lat, lon);
                    navigateBaidu(context, addr, result[0], result[1]);
                } else if (itemArray[which].equals("高德地图")) {
                    navigateAmap(context, addr, lat, lon);
                } else if (itemArray[which].equals("腾讯地图")) {
                    navigateTencent(context, addr, lat, lon);
                } else if (itemArray[which].equals("谷歌地图")) {
                    navigateGoogle(context, addr, lat, lon);
                }
            }).create().show();
        }
    }

    /**
     * 调用百度地图APP
     */
    public static void navigateBaidu(Context context, String addr, double lat, double lon) {
        try {
            // Intent.getIntent parses the whole intent: URI, including the scheme and package
            // after #Intent. It throws URISyntaxException on a malformed string, which the catch
            // below turns into the toast. The address is Uri.encode'd so spaces or & cannot break
            // the query.
            Intent i2 = Intent.getIntent("intent://map/marker?location=" + lat + "," + lon + "&title=" + Uri.encode(addr)
                    + "&content=" + Uri.encode(addr) + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

            context.startActivity(i2);
        } catch (Exception e) {
            //启动失败
            e.printStackTrace();
            ToastUtils.showText(context, "地图初始化失败！请重试");
        }
    }

    /**
     * 调用高德APP
     */
    public static void navigateAmap(Context context, String addr, double lat, double lon) {
        try {
            StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append("androidamap://viewMap?");
            uriBuilder.append("sourceApplication=标记位置");
            uriBuilder.append("&poiname=" + Uri.encode(addr));
            uriBuilder.append("&lat=" + lat);
            uriBuilder.append("&lon=" + lon);
            uriBuilder.append("&dev=0");
            Uri toUri = Uri.parse(uriBuilder.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, toUri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // setPackage makes the intent explicit, so if that app is absent, startActivity throws
            // ActivityNotFoundException, which is caught below.
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        } catch (Exception e) {
            //启动失败
            e.printStackTrace();
            ToastUtils.showText(context, "地图初始化失败！请重试");
        }
    }

    /**
     * 腾讯地图
     */
    public static void navigateTencent(Context context, String addr, double lat, double lon) {
        try {
            StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append("qqmap://map/marker?");
            // Marker fields are joined with ; inside one parameter, e.g.
            // coord:39.9,116.4;title:<encoded address>.
            uriBuilder.append("marker=coord:" + lat + "," + lon );
            uriBuilder.append(";title:" + Uri.encode(addr));
            uriBuilder.append(";addr:示例小区1号楼");
            uriBuilder.append("&referer=myapp");
            Uri toUri = Uri.parse(uriBuilder.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW,toUri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.tencent.map");
            context.startActivity(intent);
        } catch (Exception e) {
            //启动失败
            e.printStackTrace();
            ToastUtils.showText(context, "地图初始化失败！请重试");
        }
    }

    /**
     * 调用google地图导航功能
     * google.navigation:q=
     */
    public static void navigateGoogle(Context context, String addr, double lat, double lon) {
        try {
            // The destination goes after q= as lat,lon, e.g. q=39.9,116.4&mode=d.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lon + "&mode=d");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            context.startActivity(mapIntent);
        } catch (Exception e) {
            //启动失败
            e.printStackTrace();
            ToastUtils.showText(context, "地图初始化失败！请重试");
        }
    }

}
