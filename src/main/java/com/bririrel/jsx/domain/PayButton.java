/*
 * Declares an empty class with no fields or methods.
 */
package com.bririrel.jsx.domain;

public class PayButton {
}
