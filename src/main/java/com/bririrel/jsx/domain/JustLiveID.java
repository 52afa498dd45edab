/*
 * Result-code response whose payload is a single integer Data.
 */
package com.bririrel.jsx.domain;

public class JustLiveID extends JustForResultCodeJSX
{
	private int Data;

	public int getData()
	{
		return Data;
	}

	public void setData(int data)
	{
		Data = data;
	}

}
