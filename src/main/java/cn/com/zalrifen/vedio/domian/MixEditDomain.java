/*
 * Base model for one timeline item: a span in seconds from startSecVideo to endSecVideo, turned
 * into screen rectangles. initRectf maps the span to x positions and then places a handle
 * rectangle above each edge. getCurRectf reads those handles, so initRectf, or both bound setters,
 * must run first. Rectangles, move state and selection are transient, so after deserialization
 * initRectf must be called again. A static counter hands out IDs once seeded.
 */
package cn.com.zalrifen.vedio.domian;

import android.graphics.Color;
import android.graphics.RectF;

import cn.com.zalrifen.utils.ELog;

import java.io.Serializable;

public class MixEditDomain implements Serializable{
	public enum OnTouchLoca{
		MOVE_LEFT,
		MOVE_RIGHT,
		MOVE,
		NONE
	}
	protected static final long serialVersionUID = 1L;
	
	protected String name;
	protected int color =Color.CYAN ;
	protected int index;
	protected int ID = -1;
	public static final int LEFT_RIGHT_CUT_MIN_DIFF = 1;//最小的剪切滑动块的差值
	public static enum MoveDirection{
		LEFT,
		RIGHT,
		NONE
	}
	/**
	 * Shared by every instance. -1 means not seeded, and getCurMaxID throws until setCurMaxID
	 * supplies another value.
	 */
	protected transient static int curMaxID= -1;
	/**
	 * 初始的绘画区域
	 */
	protected transient RectF beginRectF;
	/**
	 * 编辑选择块的左滑动按钮在画布上的位置
	 */
	protected transient  RectF leftBounds;
	/**
	 * 编辑选择块的右滑动按钮在画布上的位置
	 */
	protected transient  RectF rightBounds;
	protected transient boolean isMove;
	protected transient float hadTotalMove = 0;
	protected transient MoveDirection moveDirection = MoveDirection.NONE;
	protected float startSecVideo;
	protected float endSecVideo;
	private OnTouchLoca onTouchLoca = OnTouchLoca.NONE;
	
	
	private int startDrawH = 0;//开始绘画X点偏移
	private int totalDrawH = 0;//绘画区域宽
	private transient boolean isSelect = false;
	
	
	public MixEditDomain(){
		
	}
	public MixEditDomain(String name,int ID){
		this.name = name;
		this.ID = ID;
	}
	public void initRectf(float startX,float totalSec,int totalLength,int top,int bottom,int leftBounds,int rightBounds){
		if(beginRectF == null)
			beginRectF = new RectF();
		// Both edges use the same scale. With startX 20, totalSec 10, totalLength 500 and a 2 to 6
		// second span, the rectangle runs from x 120 to x 320.
		beginRectF.set(getSec2Distance(startSecVideo, totalSec, totalLength)+startX, 
				top,
				getSec2Distance(startSecVideo+(endSecVideo-startSecVideo), totalSec, totalLength)+startX,bottom);
		ELog.i("initMusicRectf", "beginMusicRectF="+beginRectF);
		// The leftBounds and rightBounds arguments become the handle width and height. The handles
		// must come after beginRectF because they read its edges.
		initLeftBounds(leftBounds, rightBounds);
		initRightBounds(leftBounds, rightBounds);
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}	
	public float getStartSecVideo() {
		return startSecVideo;
	}
	public void setStartSecVideo(float startSecVideo) {
		this.startSecVideo = startSecVideo;
	}

	/**
	 * 
	 * @param rectHeiht 滑动块宽
	 * @param totalLength 滑动块高
	 */
	protected void initLeftBounds(int rectHeiht,int totalLength){
		if(leftBounds == null)
			leftBounds = new RectF();
		// Centred on the span's left edge and reaching totalLength above its top. Width 20, height
		// 30, edge 120 and top 50 give 110, 20, 130, 50.
		leftBounds.set(beginRectF.left-rectHeiht/2, beginRectF.top-totalLength, 
				beginRectF.left+rectHeiht/2, beginRectF.top);
	}
	
	/**
	 * Adds half of rectBoundsWidth to each handle's left edge, which lands on the span edges when
	 * it equals the handle width. pressed grows the height by a quarter above and below.
	 */
	public RectF getCurRectf(float rectBoundsWidth,boolean pressed){
		
		return new RectF(leftBounds.left+rectBoundsWidth/2,
				beginRectF.top-(pressed?rectBoundsWidth/4:0),
				rightBounds.left+rectBoundsWidth/2,
				beginRectF.bottom+(pressed?rectBoundsWidth/4:0));
	}
	public RectF getLeftBounds(){
		return leftBounds;
	}
	/**
	 * 
	 * @param rectHeiht 滑动块宽
	 * @param totalLength 滑动块高
	 */
	protected void initRightBounds(int rectHeiht,int totalLength){
		if(rightBounds == null)
			rightBounds = new RectF();
		rightBounds.set(beginRectF.right-rectHeiht/2, beginRectF.top-totalLength, 
				beginRectF.right+rectHeiht/2, beginRectF.top);
	}

	public RectF getMusicRightBounds(){
		return rightBounds;
	}
	public RectF getBeginRectF() {
		return beginRectF;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public MoveDirection getMoveDirection() {
		return moveDirection;
	}

	public void setMoveDirection(MoveDirection moveDirection) {
		this.moveDirection = moveDirection;
	}

	public float getHadTotalMove() {
		return hadTotalMove;
	}

	public void setHadTotalMove(float hadTotalMove) {
		this.hadTotalMove = hadTotalMove;
	}
	public void resetMove(){
		this.moveDirection = MoveDirection.NONE;
		this.hadTotalMove = 0;
	}
	
	public void setBeginRectF(RectF beginRectF) {
		this.beginRectF = beginRectF;
	}
	
	public void setLeftBounds(RectF leftBounds) {
		this.leftBounds = leftBounds;
	}
	
	public void setRightBounds(RectF rightBounds) {
		this.rightBounds = rightBounds;
	}
	
	/**
	 * Increments before returning, so after setCurMaxID(5) calls yield 6, 7 and so on.
	 */
	public static int getCurMaxID() {
		if(curMaxID == -1)
			throw new RuntimeException("not init curMaxID");
		curMaxID++;
		return curMaxID;
	}
	public static void setCurMaxID(int currentMaxID) {
		curMaxID = currentMaxID;
	}
	public float getEndSecVideo() {
		return endSecVideo;
	}
	public void setEndSecVideo(float endSecVideo) {
		this.endSecVideo = endSecVideo;
	}
	
	public boolean isMove() {
		return isMove;
	}
	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}
	public int getStartDrawH() {
		return startDrawH;
	}
	public void setStartDrawH(int startDrawH) {
		this.startDrawH = startDrawH;
	}
	public int getTotalDrawH() {
		return totalDrawH;
	}
	public void setTotalDrawH(int totalDrawH) {
		this.totalDrawH = totalDrawH;
	}
	public int getEndDrawH(){
		return startDrawH+totalDrawH;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		// Deselecting also resets the touch location to NONE, so no drag mode carries into the
		// next selection.
		if(!isSelect)
			onTouchLoca = OnTouchLoca.NONE;
		this.isSelect = isSelect;
	}	
	public OnTouchLoca getOnTouchLoca() {
		return onTouchLoca;
	}
	public void setOnTouchLoca(OnTouchLoca onTouchLoca) {
		this.onTouchLoca = onTouchLoca;
	}
	
	/**
	 * Linear scale: 3 of 10 seconds over 500 gives 150. A totalSec of 0 yields an infinite or NaN
	 * position.
	 */
	protected float getSec2Distance(float sec,float totalSec,int totalLength){
		return (sec/totalSec*totalLength);
	}
}
