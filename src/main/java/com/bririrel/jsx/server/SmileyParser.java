/*
 * Replaces smiley codes from the string array resource with small images inside text. The
 * constructor builds a single regex that matches any code, plus a map from code to index.
 * strToSmiley copies the text, strips old image spans, and puts an ImageSpan on each match. Each
 * image is drawn once from the entry with the same index in SMILEY_IMAGES, cached as a bitmap, and
 * wrapped in a new drawable for every use.
 */
package com.bririrel.jsx.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.SparseArray;

import cn.com.zalrifen.utils.UtilsPic;

import com.bririrel.jsx.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析器:把文本中的表情文字(R.array.smiley_array,如"[微笑]")替换为表情图片
 */
public class SmileyParser {

	/**表情图片,与R.array.smiley_array的顺序一一对应*/
	private static final String[] SMILEY_IMAGES = {
			"\uD83D\uDE42",// [微笑]
			"\uD83D\uDE04",// [大笑]
			"\uD83D\uDE2D" // [哭]
	};

	/**表情图片的大小 dp*/
	private static final int SMILEY_SIZE_DP = 20;

	/**
	 * Shared instance created by getInstance on first use.
	 */
	private static SmileyParser instance;

	private Context context;
	/**表情文字*/
	private String[] smileyTexts;
	/**表情文字 -> 序号*/
	private HashMap<String, Integer> smileyToIndex;
	/**匹配所有表情文字*/
	private Pattern pattern;
	/**已生成的表情图片*/
	private SparseArray<Bitmap> smileyBitmaps = new SparseArray<>();
	private int smileySize;

	public SmileyParser(Context context) {
		// Falls back to the given context when getApplicationContext returns null.
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
		smileyTexts = this.context.getResources().getStringArray(R.array.smiley_array);
		smileySize = UtilsPic.Dp2Px(this.context, SMILEY_SIZE_DP);
		smileyToIndex = new HashMap<>();
		// Each code is quoted, so brackets match literally; codes "[a]" and "[b]" become the
		// alternation (\Q[a]\E|\Q[b]\E).
		StringBuilder patternString = new StringBuilder(smileyTexts.length * 4);
		patternString.append('(');
		for (int i = 0; i < smileyTexts.length; i++) {
			smileyToIndex.put(smileyTexts[i], i);
			if (i > 0) {
				patternString.append('|');
			}
			patternString.append(Pattern.quote(smileyTexts[i]));
		}
		patternString.append(')');
		pattern = Pattern.compile(patternString.toString());
	}

	/**
	 * 共用的解析器
	 */
	public static synchronized SmileyParser getInstance(Context context) {
		// The context passed on the first call builds the instance; contexts passed later are
		// ignored.
		if (instance == null) {
			instance = new SmileyParser(context);
		}
		return instance;
	}

	/**
	 * 将文本中的表情文字解析成表情图片
	 *
	 * @param text 含表情文字的文本
	 * @return 带表情图片的文本
	 */
	public CharSequence strToSmiley(CharSequence text) {
		if (text == null) {
			return "";
		}
		// Working on a copy leaves the caller's text untouched.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// 去掉之前解析过的表情,避免重复叠加
		for (ImageSpan span : builder.getSpans(0, builder.length(), ImageSpan.class)) {
			builder.removeSpan(span);
		}
		// With no codes the pattern would be "()", which matches the empty string everywhere, so
		// the method returns before matching.
		if (smileyTexts.length == 0) {
			return builder;
		}
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			Integer index = smileyToIndex.get(matcher.group());
			if (index == null) {
				continue;
			}
			// Codes whose index is beyond SMILEY_IMAGES get no image and stay as plain text.
			Drawable drawable = getSmileyDrawable(index);
			if (drawable == null) {
				continue;
			}
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from joining the image.
			builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
					matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * 获取第index个表情的图片,没有对应图片时返回null
	 */
	private synchronized Drawable getSmileyDrawable(int index) {
		if (index < 0 || index >= SMILEY_IMAGES.length) {
			return null;
		}
		Bitmap bitmap = smileyBitmaps.get(index);
		if (bitmap == null) {
			// The bitmap is a square of smileySize pixels, converted from 20 dp.
			bitmap = Bitmap.createBitmap(smileySize, smileySize, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			// The text is 80% of the square so the glyph fits inside it.
			paint.setTextSize(smileySize * 0.8f);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// Centers the glyph vertically; ascent is negative, so for size 60 with ascent -40 and
			// descent 10 the baseline is 30 - (-30/2) = 45.
			float baseLine = smileySize / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f;
			canvas.drawText(SMILEY_IMAGES[index], smileySize / 2f, baseLine, paint);
			smileyBitmaps.put(index, bitmap);
		}
		// The bitmap is shared through the cache, but each span gets its own drawable with fixed
		// bounds.
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		drawable.setBounds(0, 0, smileySize, smileySize);
		return drawable;
	}

	/**
	 * 释放已生成的表情图片
	 */
	public synchronized void destory() {
		// Clears only the cache; later calls draw the bitmaps again.
		smileyBitmaps.clear();
	}
}
