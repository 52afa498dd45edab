/*
 * Three field-less feedback kinds; QUESTIONNAIRE is deprecated.
 */
package com.bririrel.jsx.enums;

public enum UserFeedBackType {
	
   HAD_COMMUNICATED,
   NONE_COMMUNICATED,
   @Deprecated
   QUESTIONNAIRE
}
