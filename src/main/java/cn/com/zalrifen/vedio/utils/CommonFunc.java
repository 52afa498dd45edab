/*
 * Static helpers for the video client: little-endian int decoding, dp-to-pixel conversion,
 * timestamp differences and parsing of the login JSON reply. getLoginInfo turns the reply into a
 * LoginInfo holding devices and their channels, then passes it to convert. convert joins every
 * device's coordinates into one HTTP request to a coordinate-conversion service and passes that
 * reply to parser. parser decodes the Base64 values it gets back and writes them onto the devices
 * by index. Every step returns the same LoginInfo object it was given, so callers see the updates
 * in place.
 */
package cn.com.zalrifen.vedio.utils;

import android.content.Context;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.vedio.domian.ChannelInfo;
import cn.com.zalrifen.vedio.domian.DeviceInfo;
import cn.com.zalrifen.vedio.domian.LoginInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonFunc {
	/**
	 * 
	 * @Description: 小端字节序 转化一个整型
	 * @param b
	 * @param offset
	 * @return
	 */
	public static int bytesToInt(byte[] b, int offset) {
		// Reads four bytes starting at offset, lowest byte first; offset+3 must be inside b or an
		// ArrayIndexOutOfBoundsException is thrown.
		int value;
		int one = 0;
		int two = 0;
		int three = 0;
		int four = 0;
		// Each byte is masked after shifting, so sign extension of a negative byte cannot spill
		// into higher bits; for example bytes 01 02 00 80 give 0x80000201, a negative int.
		one = ((b[offset + 0] << 0) & 0xff);
		two = ((b[offset + 1] << 8) & 0xff00);
		three = ((b[offset + 2] << 16) & 0xff0000);
		four = ((b[offset + 3] << 24) & 0xff000000);
		value = one | two | three | four;
		return value;
	}

	//将dp值转换成pix(像素)值
	public static int dip2px(Context context, int dipValue){
	    // Multiplies by the screen density and adds 0.5 so the int cast rounds to the nearest
	    // pixel for non-negative input; for example 3dp at density 1.5 gives 4.5+0.5 = 5.
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int)(dipValue * scale + 0.5f);
	}

	/**
	 * 登录设备的时候获取所需要的信息 该函数应放在通信框架内，
	 * 
	 * @param res
	 * @return
	 */
	public static LoginInfo getLoginInfo(Object res) {
		// Accepts either a Response, which is read into a string, or a raw String; any other type
		// leaves restr null.
		String restr = null;
		LoginInfo linfo = new LoginInfo();
		Response response = null;
		if (res instanceof Response) {
			response = (Response) res;
			restr = response.getString();
		} else if (res instanceof String) {
			restr = (String) res;

		} else {
			new IllegalArgumentException("CommonFunc.getLoginInfo(Object res)\ufffd\u0435\ufffdres\u04e6\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffdResponse\ufffd\ufffd\ufffd\ufffdString");
		}
		JSONObject obj = null;
		JSONObject obj4dev = null;
		JSONArray arr = null;
		// A null body, which includes input that was neither a Response nor a String, or the
		// literal FALSE array reply (case ignored) returns null instead of an empty LoginInfo.
		if (restr == null||restr.equalsIgnoreCase("[\"FALSE\"]\n")) {
			if (response != null)
				response.close();
			return null;
		}
		try {
			obj = new JSONObject(restr);
			linfo.result = obj.getString(Const.LOGIN_RSP_RESULT);
			// Any result code other than 200 returns linfo with only result set and no devices,
			// and this early return skips the coordinate conversion.
			if (!"200".equals(linfo.result))
				return linfo;
			arr = obj.getJSONArray(Const.LOGIN_RSP_DEV);
			for (int i = 0; i < arr.length(); i++) {
				obj4dev = arr.getJSONObject(i);
				DeviceInfo dinfo = new DeviceInfo();
				dinfo.groupID = obj4dev.getString("DeviceGroupID");
				dinfo.id = obj4dev.getString(Const.LOGIN_RSP_DEV_Z);
				dinfo.name = obj4dev.getString(Const.LOGIN_RSP_DEV_NAME);
				dinfo.bandwidth = obj4dev.getString(Const.LOGIN_RSP_DEV_BANDWIDTH);
				// Boolean.parseBoolean is true only for "true" in any case; any other text, or
				// null, gives false.
				dinfo.store = Boolean.parseBoolean(obj4dev.getString(Const.LOGIN_RSP_DEV_STORE));// boolean类型获取
				dinfo.ip = obj4dev.getString(Const.LOGIN_RSP_SRV_IP);
				dinfo.port = obj4dev.getString(Const.LOGIN_RSP_SRV_PORT);
				dinfo.code = obj4dev.getString(Const.LOGIN_RSP_DEV_CODE);
				dinfo.acode = obj4dev.getString(Const.LOGIN_RSP_DEV_ACODE);
				dinfo.cx = obj4dev.getString(Const.LOGIN_RSP_DEV_CX);
				dinfo.cy = obj4dev.getString(Const.LOGIN_RSP_DEV_CY);
				// Coordinates arrive as strings and are parsed to floats, then offset; a
				// non-numeric value throws NumberFormatException, which this method does not
				// catch.
				dinfo.px = convertLongitudeFromGGtoBaidu(Float.parseFloat(obj4dev.getString(Const.LOGIN_RSP_DEV_PX)));
				dinfo.py = convertLongitudeFromGGtoBaidu(Float.parseFloat(obj4dev.getString(Const.LOGIN_RSP_DEV_PY)));
				dinfo.cantalk = Boolean.parseBoolean(obj4dev.getString(Const.LOGIN_RSP_DEV_CANTALK));
				// getInt and getBoolean throw JSONException when the key is missing, which ends
				// parsing at the catch below.
				dinfo.deciveType = obj4dev.getInt("DeviceType");
				dinfo.ASip = obj4dev.getString("ASIP");
				dinfo.ASport = obj4dev.getString("ASPort");
				dinfo.LanIP = obj4dev.getString("");
				dinfo.hasAlarm = obj4dev.getBoolean("HasAlarm");
				// 添加设备的到期时间
				try {
					// An unparsable expiry is only printed and leaves expirationTime unset, and
					// parsing of the device continues.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					dinfo.expirationTime = dateFormat.parse(obj4dev.getString("ExpirationTime"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				JSONArray chnArr = obj4dev.getJSONArray(Const.LOGIN_RSP_CHANNELS);
				for (int j = 0; j < chnArr.length(); j++) {
					JSONObject chnObj = chnArr.getJSONObject(j);
					ChannelInfo chninfo = new ChannelInfo();
					chninfo.id = chnObj.getString(Const.LOGIN_RSP_CNL_ID);
					chninfo.channelport = chnObj.getString(Const.LOGIN_RSP_CNL_PORT);
					chninfo.name = chnObj.getString(Const.LOGIN_RSP_CNL_NAME);
					chninfo.hasaudio = Boolean.parseBoolean(chnObj.getString(Const.LOGIN_RSP_CNL_AUDIO));
					chninfo.hasptz = Boolean.parseBoolean(chnObj.getString(Const.LOGIN_RSP_CNL_PTZ));
					chninfo.PTZParams = chnObj.getInt("PTZParams");

					/**
					 * 缩略图的名字，都是deviceid-channelid的格式
					 */
					chninfo.thumbsName = dinfo.id + "-"+ chninfo.id + ".jpg";
					dinfo.channels.add(chninfo);
				}
				linfo.devices.add(dinfo);
			}
		} catch (JSONException e) {

			// A JSON error stops parsing at that point; devices already added are kept and still
			// go through convert.
			e.printStackTrace();

		}
		return convert(linfo);
	}

	/**
	 * Returns null for null input and returns login unchanged when there are no devices; otherwise
	 * it sends one request with all the coordinates and lets parser overwrite them.
	 */
	public static LoginInfo convert(LoginInfo login) {

		if (login == null) {
			return null;
		}
		String longitudes = "";
		String latitudes = "";
		String lngStr;
		String latStr;
		// Each value is followed by a comma, so devices with px 113.5 and 113.6 give
		// "113.5,113.6,"; the trailing comma is trimmed when the URL is built.
		for (int i = 0; i < login.devices.size(); i++) {
			lngStr = String.valueOf(login.devices.get(i).px);
			longitudes += lngStr;
			longitudes += ",";

			latStr = String.valueOf(login.devices.get(i).py);
			latitudes += latStr;
			latitudes += ",";
		}
		// This only happens when the device list is empty, because each device appends at least a
		// comma.
		if ("".equals(longitudes) || "".equals(latitudes)) {
			return login;
		}
		Response res = null;
		String reqString = null;
		try {
			// substring(0, length-1) removes the trailing comma from each joined list.
			reqString = "http://api.map.baidu.com/ag/coord/convert?from=2&to=4&mode=1&x="+ longitudes.substring(0, longitudes.length() - 1)+ ""
							+ latitudes.substring(0, latitudes.length() - 1);
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}finally{
			ELog.e("CommonFunc", "reqString : " + reqString);
			res = new Response(reqString);
			res.httpRequest();
		}
		// The converted coordinates come from whatever body res.getString() holds after
		// httpRequest.
		return parser(login, res.getString());
	}

	/**
	 * Each array entry i is taken to match devices.get(i), in the order convert sent them, so the
	 * reply must not have more entries than there are devices.
	 */
	public static LoginInfo parser(LoginInfo login, String response) {
		if (response == null) {
			return login;
		}
		JSONArray array;
		try {
			array = new JSONArray(response);
			JSONObject object;
			for (int i = 0; i < array.length(); i++) {
				object = array.getJSONObject(i);
				String x = object.getString("");
				String y = object.getString("");

				x = decodeString(x);
				y = decodeString(y);
				// If decoding yields null, the device keeps the offset coordinates from
				// getLoginInfo.
				if (x == null || y == null) {
					continue;
				}
				login.devices.get(i).px = Float.parseFloat(x);
				login.devices.get(i).py = Float.parseFloat(y);
			}
		} catch (JSONException e) {
			// A JSON error stops further updates; entries already applied stay on their devices.
			e.printStackTrace();
		}
		return login;
	}

	/**
	 * Base64解码
	 */
	public static String decodeString(String input) {
		// parser treats a null result here as a value that could not be decoded.
		return Base64.decode(input);
	}

	/**
	 * 比较两个时间的差rs a.时间格式 yyyy-MM-dd HH:mm string string return int 输入的日期的相差秒数
	 */
	public static int compare_date(String DATE1, String DATE2) {
		// DATE1 is expected without seconds and gets ":00" appended, while DATE2 must already
		// include seconds.
		DATE1 = DATE1 + ":00";
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int rs = 0;
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			// The result is DATE1 minus DATE2 in whole seconds, positive when DATE1 is later; for
			// example DATE1 at a full minute and DATE2 30 seconds earlier gives 30.
			rs = (int) ((dt1.getTime() - dt2.getTime()) / 1000);
		} catch (Exception exception) {
			// A parse failure returns 0, which cannot be told apart from two equal times.
			exception.printStackTrace();
		}
		return rs;
	}
	
	public static float convertLongitudeFromGGtoBaidu(float Longitude) {

		// Adds a fixed 0.0065 to the value, so 113.0 becomes about 113.0065 after float rounding.
		return (float) (Longitude + 0.0065);
	}
	
	public static float convertLatitudeFromGGtoBaidu(float Latitude) {

		// Adds a fixed 0.006 to the value.
		return (float) (Latitude + 0.006);
	}

}
