/*
 * Three field-less activity kinds, with ordinals 0 to 2 in declaration order.
 */
package com.bririrel.jsx.enums;

/**
 * 聊天activity的类型
 */
public enum TypeChatActivity {
	SQCTOPLAY,
	SQCTOALIVEPLAY,
	CHATACTIVITY,
}
