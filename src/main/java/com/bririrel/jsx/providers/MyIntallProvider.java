/*
 * Subclasses FileProvider without adding any code, so it behaves exactly like the base provider.
 */
package com.bririrel.jsx.providers;

import androidx.core.content.FileProvider;

public class MyIntallProvider extends FileProvider {
}
