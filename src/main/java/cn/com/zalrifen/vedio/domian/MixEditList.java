/*
 * Keeps edit items in a music list, a text list and totalEdit, which gets every added item in
 * order. Items of neither subclass appear only in totalEdit. Music items share one vertical band,
 * while each text item gets its own row.
 */
package cn.com.zalrifen.vedio.domian;

import java.io.Serializable;
import java.util.ArrayList;

public class MixEditList implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<MixEditMusicDomain> editMusicDomains = new ArrayList<MixEditMusicDomain>(); 
	private ArrayList<MixEditTextDomain>  editTextDomains = new ArrayList<MixEditTextDomain>(); 
	private ArrayList<MixEditDomain> totalEdit = new ArrayList<MixEditDomain>();
	public MixEditList() {
		super();
	}
	/**
	 * Returns the first selected item in insertion order, or null.
	 */
	public MixEditDomain getSelectEditDomain(){
		for(MixEditDomain domain:totalEdit){
			if(domain.isSelect()){
				return domain;
			}
		}
		return null;
	}
	/**
	 * Compares by ID, not identity, so other items sharing the current ID keep their selection.
	 */
	public void resetOtherSelect(MixEditDomain current){
		for(MixEditDomain domain:totalEdit){
			if(domain.getID() != current.getID())
				domain.setSelect(false);
		}
	}
	public void initAllRectf(float startX,float totalSec,int totalLength,int top,int bottom,int leftBounds,int rightBounds){
		//计算图形位置和绘画边框位置
		for(int i = 0;i < editMusicDomains.size(); i++){
			MixEditMusicDomain musicDomain =editMusicDomains.get(i); 
			musicDomain.initRectf(startX, totalSec, totalLength, top,bottom, leftBounds, rightBounds);
		}
		int totalFontH = MixEditTextDomain.spaceH+MixEditTextDomain.totalDrawH;;
		for(int i = 0;i < editTextDomains.size(); i++){
			// Row i starts at startDrawH + i*(spaceH+totalDrawH). With 10, 5 and 20, the third row
			// spans 60 to 80.
			MixEditTextDomain textDomain = editTextDomains.get(i);
			//将编辑通道在y坐标左上原点基础上进行偏移
			textDomain.initRectf(startX, totalSec, totalLength, MixEditTextDomain.startDrawH+i*totalFontH, 
					MixEditTextDomain.startDrawH+i*totalFontH+MixEditTextDomain.totalDrawH, leftBounds, rightBounds);
	}
}
	
	public void addMixEditItemDomain(MixEditDomain domain){
		if(domain instanceof MixEditMusicDomain){
			MixEditMusicDomain music = (MixEditMusicDomain)domain;
			// The index is the item's position in editMusicDomains when added.
			music.setIndex(editMusicDomains.size());
			editMusicDomains.add(music);
		}else if(domain instanceof MixEditTextDomain){
			MixEditTextDomain text = (MixEditTextDomain)domain;
			editTextDomains.add(text);
		}
		totalEdit.add(domain);
	}
	public int getMusicSize(){
		return editMusicDomains.size();
	}
	public int getTextSize(){
		return editTextDomains.size();
	}
	public ArrayList<MixEditMusicDomain> getEditMusicDomains() {
		return editMusicDomains;
	}
	public ArrayList<MixEditTextDomain> getEditTextDomains() {
		return editTextDomains;
	}
	public ArrayList<MixEditDomain> getTotalEdit() {
		return totalEdit;
	}



	
}
