/*
 * Serializable, cloneable entry holding index_I_num, index_I_pos and a pts value. toString prints
 * all three on one line.
 */
package cn.com.zalrifen.vedio.domian;

import java.io.Serializable;

public class IndexDomain implements Serializable,Cloneable{
	private static final long serialVersionUID = 1L;
	private int index_I_num;
	private long index_I_pos;
	
	private long pts;
	
	public int getIndex_I_num() {
		return index_I_num;
	}

	public void setIndex_I_num(int index_I_num) {
		this.index_I_num = index_I_num;
	}

	public long getIndex_I_pos() {
		return index_I_pos;
	}

	public void setIndex_I_pos(long index_I_pos) {
		this.index_I_pos = index_I_pos;
	}
	/**
	 * Object.clone copies field by field, and all three fields are primitives, so the copy shares
	 * no state. The exception cannot occur because the class implements Cloneable.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public long getPts() {
		return pts;
	}

	public void setPts(long pts) {
		this.pts = pts;
	}
	public IndexDomain(int index_I_num, long index_I_pos, long pts) {
		super();
		this.index_I_num = index_I_num;
		this.index_I_pos = index_I_pos;
		this.pts = pts;
		
	}
	@Override
	public String toString() {
		return "index_I_num="+ index_I_num + ",index_I_pos=" + index_I_pos + ",pts=" + pts;
	}
	
	

	
}
