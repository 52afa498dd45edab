/*
 * Wraps a list of live entries from a result-code response, which may arrive under either List or
 * Lives; getList prefers List when it has entries.
 */
package com.bririrel.jsx.domain;

import cn.com.zalrifen.utils.Utils;

import java.util.ArrayList;

public class LiveListDomain extends JustForResultCodeJSX
{
	private ArrayList<ListBeanX> Lives;

	public ArrayList<ListBeanX> getLives()
	{
		Lives = Utils.createArrayNull(Lives);
		return Lives;
	}

	public void setLives(ArrayList<ListBeanX> lives)
	{
		Lives = lives;
	}
	
	private ArrayList<ListBeanX> List;

	/**
	 * Example: List empty and Lives holding three entries returns those three.
	 */
	public ArrayList<ListBeanX> getList()
	{
		if (List == null || List.size() == 0)
			return getLives();
		else
			return List;
	}

	public void setList(ArrayList<ListBeanX> list)
	{
		List = list;
	}


}
