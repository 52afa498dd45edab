/*
 * Result-code response carrying a single Token string.
 */
package com.bririrel.jsx.domain;

public class LoginToken extends JustForResultCodeJSX
{
	private String Token;

	public String getToken()
	{
		return Token;
	}

	public void setToken(String token)
	{
		Token = token;
	}
}
