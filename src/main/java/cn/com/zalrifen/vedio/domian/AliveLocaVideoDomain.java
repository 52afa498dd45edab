/*
 * Holds one locally stored recording as an ordered list of part records, plus edit data (music and
 * text lists) and display and progress flags. Totals such as cut size, cut seconds, end time and
 * the size label are built by walking every part. Several getters fill a field from the first
 * part, or from a sum, the first time it is null or zero, and keep that value afterwards. Most of
 * these read partDomains.get(0) directly, so they need a non-empty part list, and the PTS-based
 * ones need each part's cutting frame indexes set. clone goes through Object.clone, so a copy
 * shares the part list and edit lists with the original.
 */
package cn.com.zalrifen.vedio.domian;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.UtilsTime;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

public class AliveLocaVideoDomain implements Serializable,Cloneable {

	private static final long serialVersionUID = 1L;
	private String title;// 标题
	private ArrayList<AliveLocationVideoPartDomain> partDomains;
	private long liveID;
	private int rate;//选择片段修改
	private boolean isShow;//标识是否需要显示在界面上
	private int hadSelectNum;//已经被选择的段
	private String virtualVideoPath;//虚拟的路径（占位)
	private int hadOutProgress;
	private String videoShotPath;//拓展视频中的裁剪视频的路径
	private boolean isOld;//是旧数据还是新数据点
	private boolean isCut;//是否裁剪
	private int errorCompleteResultCode;//完成结果
	private  long lenght;
	private float hadUpload;
	private  String beginTime;
	private  byte status;//状态
    private ArrayList<MixEditMusicDomain> editMusicDomains = new ArrayList<>();//混编时候配音数据集合
	private ArrayList<MixEditTextDomain> editTextDomains = new ArrayList<>();//字幕集合
	public int getErrorCompleteResultCode() {
		return errorCompleteResultCode;
	}
	public void setErrorCompleteResultCode(int errorCompleteResultCode) {
		this.errorCompleteResultCode = errorCompleteResultCode;
	}

	public static enum LeadMp4Status {
		doing, complete, normal;
	}
	/**
	 * Starts as normal, so a new record reports no lead work in progress until the setter changes
	 * it.
	 */
	private    LeadMp4Status leadMp4Status = LeadMp4Status.normal;

	public LeadMp4Status getLeadMp4Status() {
		return leadMp4Status;
	}

	public void setLeadMp4Status(LeadMp4Status leadMp4Status) {
		this.leadMp4Status = leadMp4Status;
	}

	public AliveLocaVideoDomain(long liveID,long lenght,float hadUpload,String beginTime,byte status) {
		super();
		this.liveID = liveID;
		this.lenght = lenght;
		 this.hadUpload = hadUpload;
		this.beginTime = beginTime;
		this.status= status;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * here.
	 */
	public AliveLocaVideoDomain(long liveID,long lenght,float hadUpload,String beginTime,byte status,
							ArrayList<AliveLocationVideoPartDomain> partDomains,boolean isCut) {
		super();
		 this.isCut = isCut;
		this.partDomains = partDomains;
		this.lenght = lenght;
		this.hadUpload = hadUpload;
		this.liveID = liveID;
		this.beginTime = beginTime;
		this.status= status;
	}
	public AliveLocaVideoDomain(long liveID,long lenght,float hadUpload,String beginTime,byte status,
			ArrayList<AliveLocationVideoPartDomain> partDomains) {
		// Same as the full constructor with isCut false.
		this(liveID,lenght,hadUpload,beginTime,status,partDomains,false);
	}

	public int getHadOutProgress() {
		return hadOutProgress;
	}
    public void setHadOutProgress(int hadOutProgress) {
		this.hadOutProgress = hadOutProgress;
	}
    
	public boolean isOld() {
		return isOld;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	/**
	 * Throws IndexOutOfBoundsException on an empty part list and NullPointerException when the
	 * list was never set.
	 */
	public String getBeginTime_start() {
		return partDomains.get(0).getBeginTime();
	}

	public void setOld(boolean isOld) {
		this.isOld = isOld;
	}
	public String getVirtualVideoPath() {
		// Once cached, later changes to the parts no longer affect the returned path.
		if(virtualVideoPath==null) {
			// Goes through getPartDomains, so a null list becomes an empty one and this method
			// throws IllegalArgumentException rather than NullPointerException.
			if(getPartDomains().size()>0) {
				virtualVideoPath = partDomains.get(0).getVideoPath();
			}else {
				throw new IllegalArgumentException("title ="+title+"\u9428\u52ee\u6ac4\u93b7\u71bb\u77fe\u5bf0\u52ea\u8d1f\u7ecc?");
			}
	
		}
		return virtualVideoPath;
	}
	public void setVirtualVideoPath(String virtualVideoPath) {
		this.virtualVideoPath = virtualVideoPath;
	}
	public boolean isCut() {
		return isCut;
	}
	public void setCut(boolean isCut) {
		this.isCut = isCut;
	}
	public String getVideoShotPath() {
		// Reads partDomains directly, so a null list throws NullPointerException here.
		if(videoShotPath == null) {
			videoShotPath = partDomains.get(0).getVideoShotPath();
		}
		return videoShotPath;
	}
	public long getCutLenght() {
		long result = 0;
		for (int i = 0; i < partDomains.size(); i++) {
			AliveLocationVideoPartDomain aliveLocationVideoPartDomain = partDomains.get(i);
			// A part whose cut size is unset falls back to its full size, so an uncut recording
			// sums to its whole size.
			result+=aliveLocationVideoPartDomain.getCutLenght();
		}
		return result;
	}
		
	public int getCutLongTime(){
		int result = 0;
		for (int i = 0; i < partDomains.size(); i++) {
			AliveLocationVideoPartDomain aliveLocationVideoPartDomain = partDomains.get(i);
			// Each part is truncated to whole seconds before it is added. For example, two parts
			// of 1,500,000 each give 1 + 1 = 2, not 3.
			result+=(aliveLocationVideoPartDomain.getEndVideoCuttingFrameIndexDomain().getPts() - aliveLocationVideoPartDomain.getStartVideoCuttingFrameIndexDomain().getPts())/ 1000000;
		}
		return result;
	}
	public void setVideoShotPath(String videoShotPath) {
		this.videoShotPath = videoShotPath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
    public long getStartPts(){
		return partDomains.get(0).getStartVideoCuttingFrameIndexDomain().getPts();
	}
	public int getHadSelectNum() {
		return hadSelectNum;
	}
	public void setHadSelectNum(int hadSelectNum) {
		this.hadSelectNum = hadSelectNum;
	}
	public ArrayList<AliveLocationVideoPartDomain> getPartDomains() {
		if(partDomains == null) {
			partDomains = new ArrayList<AliveLocationVideoPartDomain>();
		}
		return partDomains;
	}
	public void setPartDomains(ArrayList<AliveLocationVideoPartDomain> partDomains) {
		this.partDomains = partDomains;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public long getLiveID() {
		return liveID;
	}
	@Override
	public String toString() {
		return super.toString()+",videoShotPath="+partDomains.get(0).getVideoShotPath()+",videoPath="+partDomains.get(0).getVideoPath()+",title="+partDomains.get(0).getTitle()+",liveID="+liveID;
	}
	public void setLiveID(long liveID) {
		this.liveID = liveID;
	}
	/**
	 * Adds the summed cut seconds to the first part's begin time; a parse failure returns the
	 * literal string "Error" rather than throwing.
	 */
	public String getEndTime(){
		try {
			return UtilsTime.getDateAfterByStr(getBeginTime_start(),getCutLongTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return "Error";
		}
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public byte getStatus() {
		return status;
	}
	public void setStatus(byte status) {
		this.status = status;
	}
	/**
	 * Returns the begin time, not the title field.
	 */
	public  String getShowTitle(){
		return beginTime;
	}
	public String getTime2Sec() {
		return UtilsTime.getTimeFromSec(getCutLongTime());
	}
	/**
	 * Divides the cut size by 1024 once, then again by 1048576 or 1024, to pick a G, M or K label.
	 */
	public String getLen2M() {
		long cutLenght = getCutLenght();
		 ELog.i("getLen2M", "cutLenght="+cutLenght);
		 // Float division keeps the fraction. For example, 5,242,880 / 1024 = 5120, which is over
		 // 1024, so the M branch gives 5120 / 1024 = 5, shown as "5.0 M".
		 float result = cutLenght/1024f;
		 float gb = 1048576f;
		 if(result>gb) {
			 // Math.round on a float returns an int, so casting back to float before dividing by
			 // 10 keeps one decimal place.
			 String text = String.valueOf((float)Math.round(result/gb*10)/10) +" G";
			return text ;
		}else if(result>1024) {
			String text = String.valueOf((float)Math.round(result/1024*10)/10) +" M";
			return text ;
		}else {
			// Rounds to two decimals, so 512.345 is shown as "512.35 K".
			String text = String.valueOf((float)Math.round(result*100)/100) +" K";
			return text ;
		}
	}
	/**
	 * 未设置时取各片段大小之和
	 */
	public long getLenght() { 
		if(lenght == 0)	{
			// Adds straight into the field, so the sum is cached. A total of zero leaves the field
			// at 0 and is summed again on the next call. A null part list throws
			// NullPointerException.
			for (int i = 0; i < partDomains.size(); i++) {
				AliveLocationVideoPartDomain aliveLocationVideoPartDomain = partDomains.get(i);
			lenght += aliveLocationVideoPartDomain.getLenght();
			}
		}
		return lenght;
	}
	public void setLenght(long lenght) {
		this.lenght = lenght;
	}
	public float getHadUpload() {
		return hadUpload;
	}
	public void setHadUpload(float hadUpload) {
		this.hadUpload = hadUpload;
	}

	public ArrayList<MixEditMusicDomain> getEditMusicDomains() {
		// Recreates the list if it is null, so callers can always add to the returned live list.
		if(editMusicDomains == null){
			editMusicDomains = new ArrayList<>();
		}
		return editMusicDomains;
	}

	public ArrayList<MixEditTextDomain> getEditTextDomains() {
		if(editTextDomains == null){
			editTextDomains = new ArrayList<>();
		}
		return editTextDomains;
	}


}
