/*
 * Delete, edit and addSpecial actions, each receiving the PostListDomain item they apply to.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.domain.PostListDomain;

public interface OnMyProductItemClickListener {
	public void del(PostListDomain contentlistitem);

	public void edit(PostListDomain contentlistitem);

	public void addSpecial(PostListDomain contentlistitem);
}
