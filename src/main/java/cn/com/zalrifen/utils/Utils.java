/*
 * Static helpers for an Android app: camera preview rotation, a confirmed phone call, prefixing
 * relative URLs, saving and loading objects with Java serialization, window alpha, finding a
 * running service, pressed/normal drawable pairs, creating and deleting files, parsing a nested
 * region XML into maps, and formatting path and timestamp strings. The methods are independent of
 * each other except that delFiles hands its recursive case to delFile. pullParse keeps its partial
 * result in three static fields that each call reassigns.
 */
package cn.com.zalrifen.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Surface;
import android.view.WindowManager;

import cn.com.zalrifen.utils.services.ShowWarningMsgBox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Utils {

    /**
     * 设置camera的拍摄方向,使camera的预览角度和手机显示角度相同
     *
     * @param act    activity
     * @param cameraId    摄像头id
     * @param camera    camera对象
     */
    public static void setCameraDisplayOrientation(Activity act, int cameraId, android.hardware.Camera camera) {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        // The display rotation constant is mapped to degrees below; any other value leaves degrees
        // at 0.
        int rotation = act.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        // Below API level 9 nothing is set, so the preview keeps the camera's default orientation.
        if (Build.VERSION.SDK_INT >= 9) {
            if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // For a front camera with sensor orientation 270 and display rotation 90:
                // (270+90)%360 = 0, then (360-0)%360 = 0.
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back-facing
                // Adding 360 keeps the value non-negative before the modulo: orientation 0 with
                // rotation 270 gives (0-270+360)%360 = 90.
                result = (info.orientation - degrees + 360) % 360;
            }
            ELog.i("setCameraDisplayOrientation","result=" + result);
            camera.setDisplayOrientation(result);
        }
    }

    /**
     * 拨打电话
     * @param act activity
     * @param phoneNum    要拨打的电话号码
     */
    public static void callPhoneNum(final Activity act, final String phoneNum) {
        // A null or empty number returns at once, so no dialog is shown.
        if (TextUtils.isEmpty(phoneNum))
            return;

        // The call is only started from the listener, which the dialog invokes for the confirm
        // button.
        ShowWarningMsgBox.show(act, "拨打电话", "是否拨打 \"" + phoneNum + "\" 这个电话号码?", "拨打", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL dials directly rather than opening the dialer, so the app needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                act.startActivity(intent);
            }
        });
    }

    /**
     * Returns null for null input; a relative url is joined to server with no separator added, so
     * "img/a.png" with server "S" becomes "Simg/a.png". The prefix check is case-sensitive.
     */
    public static String getFileServer(String url,String server){

        if(url!=null&&!url.startsWith("http:")&&!url.startsWith("https:"))
            url = server + url;
        return url;
    }

    /**
     * 读取object
     *
     * @param path 文件所在的目录文件夹
     * @param fileName 文件名称
     * @return 返回读出来的object,失败为null
     */
    public static Object getObject(String path, String fileName) {
        // A missing file returns null without opening anything.
        File file = new File(path, fileName);
        if(!file.exists()){
            return null;
        }

        FileInputStream fois = null;
        ObjectInputStream ois = null;
        Object o = null;

        // Any read, stream or class-resolution failure is only logged and the method returns null.
        try {
            fois = new FileInputStream(file);
            ois = new ObjectInputStream(fois);
            o = ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch(RuntimeException e){
            e.printStackTrace();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            //关闭
            try {
                // Closing the object stream also closes the file stream under it; the file stream
                // is closed on its own only when the object stream was never built.
                if (ois != null)
                    ois.close();
                else if (fois != null)
                    fois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    /**
     * 保存object
     *
     * @param path    object所在目录文件夹
     * @param fileName    文件名称
     * @param object    要保存的object
     * @return　成功为true,失败为false
     */
    public static boolean saveObject(String path, String fileName, Object object) {
        // A null object also fails this test, so it throws instead of returning false.
        if (object instanceof Serializable) {
            File file = null;
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                // The parent directory must already exist; otherwise createNewFile throws and the
                // method returns false.
                file = new File(path, fileName);

                //如果已经存在,直接删除
                if (file.exists())
                    file.delete();
                //如果不存在，就创建文件
                file.createNewFile();
                fos = new FileOutputStream(file);
                oos = new ObjectOutputStream(fos);
                // A non-serializable object nested inside the graph raises an IOException here, so
                // the result is false.
                oos.writeObject(object);
                // The finally block still runs after this return; a failure while closing is only
                // logged and true is still returned.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                //关闭
                if (oos != null)
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

            }
        } else {
            throw new RuntimeException(object + "is not Serializable");
        }
    }

    /**
     * 设置屏幕透明度 范围0（透明）->1(不透明)
     * @param activity context
     * @param bgAlpha 背景透明度
     */
    public static void backgroundAlpha(Activity activity,float bgAlpha)
    {
        // The attributes are copied out, changed and set back so the window applies the new alpha.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 检查该服务是否已经启动起来了
     *
     * @param context context
     * @param className 类类型
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if(null==activityManager)
            return false;
        // Only the first 30 running services the system reports are examined.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);

        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            // Matching is by substring, so "Foo" matches any class name containing it, and an
            // empty className matches the first service found.
            if (serviceList.get(i).service.getClassName().contains(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static StateListDrawable setStateListDrawable(Context context, int id, int id2) {
        // 基本图片
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normal = context.getResources().getDrawable(id);

        Drawable pressed = context.getResources().getDrawable(id2);
        // The pressed entry must be added first: a StateListDrawable uses the first matching state
        // set, and the empty set added next matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{}, normal);

        return stateListDrawable;
    }

    /**
     * With delPackage true, delFile walks the tree under path, deleting files in subfolders but
     * keeping files that sit directly in path and every directory. Otherwise path itself gets a
     * single File.delete call, which removes a file or an empty directory.
     */
    public static void delFiles(boolean delPackage, String path) {
        File f=new File(path);
        if (!f.exists()) {
            return;
        }
        if(delPackage)
            delFile(path,f);
        else
            f.delete();
    }
    /**
     * Recurses into each directory and deletes a plain file only when its parent path string
     * differs from noDelPath.
     */
    private static void delFile(String noDelPath, File f) {
        if(f.isDirectory()){
            String[] fs=f.list();
            for(String childPath_:fs){
                File cf_=new File(f,childPath_);
                delFile(noDelPath, cf_);
            }
        }else if(!f.getParent().equals(noDelPath)){
            f.delete();
        }
    }

    /**
     * 创建一个文件
     * @param removeOldFile 如果已经存在旧文件是否要移除
     * @param filePath 文件绝对路径
     * @return 返回创建的文件,或者已有的文件,错误为null
     */
    public static String createFile(boolean removeOldFile,String filePath){

        // If the file exists and is kept, createNewFile returns false and the existing path is
        // still returned.
        File file = new File(filePath);
        if(file.exists()&&removeOldFile){
            file.delete();
        }

        try {
            // Throws, and so yields null, when the parent directory does not exist.
            file.createNewFile();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 创建一个文件,如果文件夹不存在,就创建文件夹
     * @param removeOldFile 如果已经存在旧文件是否要移除
     * @param folderPath 文件所在的目录路径也就是文件夹绝对路径
     * @param fileName 文件名称
     * @return 返回创建的文件,或者已有的文件,错误为null
     * 有错误的 话返回null
     */
    public static String createFiles(boolean removeOldFile,String folderPath,String fileName){
        File folder = new File(folderPath);
        // mkdirs also creates any missing parent directories.
        if(!folder.exists())
            folder.mkdirs();

        File file = new File(folder, fileName);
        if(file.exists()){
            if(removeOldFile){
                file.delete();
            }else{
                // An existing file is returned untouched when removeOldFile is false.
                return file.getAbsolutePath();
            }
        }

        try {
            file.createNewFile();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 移除一个文件
     *
     * @param filePath    要移除的文件
     */
    public static void delOnlyFile(String filePath) {
        // The boolean result of delete is ignored, so failure is silent.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Parse state for pullParse: the outer result, the map for the current Province element and
     * the list for the current City element.
     */
    private static Map<String, Map<String, ArrayList<String>>> mapOfEaer;
    private static Map<String, ArrayList<String>> mapOfProvince;
    private static ArrayList<String> listOfCity;

    /**
     * Builds a map from each Province's first attribute to a map from each nested City's first
     * attribute to the list of nested Districts' first attributes. For example Root > Province "A"
     * > City "B" > District "C" yields {A: {B: [C]}}.
     */
    public static Map<String, Map<String, ArrayList<String>>> pullParse(InputStream input) {
        XmlPullParser build = Xml.newPullParser();
        try {
            // A failure to set the input is only logged and the loop still runs.
            build.setInput(input, "UTF-8");
        } catch (XmlPullParserException e1) {e1.printStackTrace();}
        int event = 0;
        try {
            event = build.getEventType();
        } catch (XmlPullParserException e1) {e1.printStackTrace();}
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    // Tag names are compared case-sensitively; other tags are skipped.
                    if ("Root".equals(build.getName())){
                        mapOfEaer = new HashMap<String, Map<String, ArrayList<String>>>();
                    }else if("Province".equals(build.getName())){
                        mapOfProvince = new HashMap<String, ArrayList<String>>();
                        // getAttributeValue(0) reads the first attribute whatever its name; a
                        // repeated value replaces the earlier entry in the map.
                        String region = build.getAttributeValue(0);
                        mapOfEaer.put(region, mapOfProvince);
                    }else if("City".equals(build.getName())){
                        listOfCity = new ArrayList<String>();
                        String province = build.getAttributeValue(0);
                        mapOfProvince.put(province, listOfCity);
                    }else if("District".equals(build.getName())){
                        String city = build.getAttributeValue(0);
                        listOfCity.add(city);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // The result is returned, and the input closed, only on the Root end tag.
                    if("Root".equals(build.getName())){
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return mapOfEaer;
                    }
                    break;
                case XmlPullParser.START_DOCUMENT:
                    break;
                default:
                    break;
            }
            try {
                // A parse or read error ends the method with null, as does reaching the document
                // end without a Root end tag.
                event = build.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the same list instance when it is non-null, not a copy.
     */
    public static <T> ArrayList<T> createArrayNull(ArrayList<T> list_Data) {
        if (null == list_Data) {
            return new ArrayList<T>();
        } else {
            return list_Data;
        }
    }

    /**
     * 把路径转换成可用作文件名的字符串,出错时返回当前时间毫秒数
     */
    public static String getPath2Name(String imgPath){
        String name;
        try{
            // replaceAll takes a regex, so this pattern matches one backslash.
            name = imgPath.replaceAll("\\\\", "q");
            // "//" must be replaced before "/", or each slash of a double slash would become "e1".
            // Example: "C:\a/b.jpg" becomes "C1qae1b$jpg".
            name = name.replaceAll("//", "e");
            name = name.replaceAll("/", "e1");
            name = name.replaceAll(":", "1");
            // replace is literal, so every dot becomes "$".
            name = name.replace(".", "$");
        }catch (Exception e) {
            // A null path raises an exception here, so the current milliseconds are used as the
            // name.
            name = System.currentTimeMillis()+"";
        }
        return name;
    }

    /**
     * 不同年份显示完整时间，同年不同月显示月日时分，同一日只显示时分，昨天和前天显示前缀加时分，否则显示月日时分
     */
    public static String complete(String time,String now){

        // Expects text laid out as yyyy-MM-dd HH:mm with at least 16 characters, since fixed
        // offsets pick the year, month, day and HH:mm.
        String string = "00:00";//默认错误值
        if(time!=null&&now!=null){
            String time_year = time.substring(0, 4);
            String now_year = now.substring(0, 4);
            if(time_year.equals(now_year)){
                String time_month = time.substring(5, 7);
                String now_month = now.substring(5, 7);
                if(time_month.equals(now_month)){
                    String time_day = time.substring(8, 10);
                    String now_day = now.substring(8, 10);

                    if(time_day.equals(now_day)){
                        string = time.substring(11, 16);
                    }else{
                        Integer t = Integer.parseInt(time_day);
                        Integer n = Integer.parseInt(now_day);
                        // With day fields 03 and 05, n-t is 2 and the result is "前天" plus HH:mm. A
                        // negative difference or one above 2 falls through to month-day-time, and
                        // so does the previous day across a month boundary, which goes through the
                        // different-month branch.
                        if(n-t == 1){
                            string = "昨天   "+time.substring(11, 16);
                        }else if(n-t == 2){
                            string = "前天   "+time.substring(11, 16);
                        }else{
                            string = time.substring(5, 16);
                        }
                    }
                }else{
                    string = time.substring(5, 16);
                }
            }else{
                // A different year returns the input string unchanged.
                string = time;
            }
        }
        return string;
    }


    /**
     * 判断string是否为空,"null"也算空
     */
    public static boolean isEmpty(String str) {
        // True for null, "" and the literal "null"; a string of spaces is not empty.
        if (TextUtils.isEmpty(str) || str.equals("null")) {
            return true;
        }
        return false;
    }
}
