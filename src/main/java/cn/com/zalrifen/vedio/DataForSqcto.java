/*
 * Process-wide singleton holding the login info, the selected device index, the channel index and
 * port, and a concurrent per-channel map of decoders marked as started. Channel lookups walk
 * mLoginInfo.devices[index].channels using types from the domian package. destory clears this
 * state and drops the singleton, so the next getInstance builds a fresh one.
 */
package cn.com.zalrifen.vedio;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DataForSqcto {
	private static DataForSqcto instance;
	private cn.com.zalrifen.vedio.domian.LoginInfo mLoginInfo;
	/**
	 * -1 means no device selected yet; destory resets it to 0, not -1.
	 */
	private int index = -1;
	private int channelIndex;
	private String channelPort;
	private ConcurrentMap<Integer, Boolean> decodeHadDoing = new ConcurrentHashMap<Integer, Boolean>();
	public void destory(){
		// Callers still holding the old reference keep a live object with its fields cleared.
		instance = null;
		mLoginInfo = null;
		index = 0;
		channelIndex =0;
		decodeHadDoing.clear();
	}
	public boolean isHadInitByChannel(int index){
		// A missing key reads as false; setDecodeHadNotDoing removes the entry rather than storing
		// false.
		if(decodeHadDoing.containsKey(index)){
			return decodeHadDoing.get(index);
		}
		return false;
	}
	public void setDecodeHadNotDoing(int index){
		decodeHadDoing.remove(index);
	}
	public void setDecodeHadDoing(int index){
		decodeHadDoing.put(index, true);
	}
	private DataForSqcto(){
	}
	public static DataForSqcto getInstance(){
		// Lazy creation, rechecked under the class lock so two first callers build only one
		// instance.
		if(instance == null){
			synchronized (DataForSqcto.class) {
				if(instance == null){
					instance = new DataForSqcto();
				}
			}
		}
		return instance;
	}

	public void setmLoginInfo(cn.com.zalrifen.vedio.domian.LoginInfo loginfo) {
		this.mLoginInfo = loginfo;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public cn.com.zalrifen.vedio.domian.LoginInfo getMloginInfo() {
		return mLoginInfo;
	}
	public int getChannelIndex() {
		return channelIndex;
	}


	public String getChannelPort() {
		return channelPort;
	}
	public void setChannelPort(String channelPort) {
		this.channelPort = channelPort;
	}
	public cn.com.zalrifen.vedio.domian.ChannelInfo getChannelInfoByCurChannelPort(){
		// Requires mLoginInfo to be set and index to be a valid device; the first channel whose
		// port matches wins, and null is returned when none matches.
		cn.com.zalrifen.vedio.domian.DeviceInfo dI=mLoginInfo.devices.get(index);
		if(dI.channels!=null){
			for (cn.com.zalrifen.vedio.domian.ChannelInfo c : dI.channels) {
				if(c.channelport.equals(channelPort)){
					return c;
				}
			}
		}
		return null;
	}
	public cn.com.zalrifen.vedio.domian.ChannelInfo getChannelInfoByChannelIndex(int index,int channelIndex){
		if(mLoginInfo ==null){
			return null;
		}
		// Unlike the port lookup, this checks the list sizes and returns null when either index is
		// out of range; the index parameter hides the field.
		if(mLoginInfo.devices!=null&&mLoginInfo.devices.size()>index){
			cn.com.zalrifen.vedio.domian.DeviceInfo dI = mLoginInfo.devices.get(index);
			if(dI.channels!=null&&dI.channels.size()>channelIndex){
				return dI.channels.get(channelIndex);
			}
		}
		return null;
	}

	public void setChannelIndex(int channelIndex) {
		this.channelIndex = channelIndex;
	}
}
