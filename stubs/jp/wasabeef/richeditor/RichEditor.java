// Stand-in for the app maker's own modified copy of the RichEditor library (jp.wasabeef.richeditor), which no
// registry serves: the published richeditor-android 2.0.0 lacks the length limit, the length listener and
// selectAll that the app calls. A plain EditText that formats the selected text with spans and reads and
// writes its content as HTML.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

public class RichEditor extends EditText {

    /** Called with the content as HTML after each change. */
    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /** Called with the number of characters after each change. */
    public interface OnGetNum2PutIntListener {
        void onGetNum(int textNum);
    }

    private OnTextChangeListener onTextChangeListener;
    private OnGetNum2PutIntListener onGetNum2PutIntListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onGetNum2PutIntListener != null) onGetNum2PutIntListener.onGetNum(s.length());
                if (onTextChangeListener != null) onTextChangeListener.onTextChange(getHtml());
            }
        });
    }

    public void setHtml(String html) {
        setText(html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }

    public String getHtml() {
        // as the editor's web view gives it: text other than ASCII as it is, not as character references
        java.util.regex.Matcher ref = java.util.regex.Pattern.compile("&#(\\d+);").matcher(Html.toHtml(getText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE));
        StringBuffer html = new StringBuffer();
        while (ref.find()) {
            int c = Integer.parseInt(ref.group(1));
            ref.appendReplacement(html, java.util.regex.Matcher.quoteReplacement(c < 0x80 ? ref.group() : new String(Character.toChars(c))));
        }
        return ref.appendTail(html).toString();
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    public void setOnGetNum2PutIntListener(OnGetNum2PutIntListener listener) {
        this.onGetNum2PutIntListener = listener;
    }

    public void setMaxTextLenght(int max) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    public void setEditorFontColor(int color) {
        super.setTextColor(color);
    }

    public void setEditorHeight(int px) {
        setMinHeight(px);
    }

    public void setEditorWidth(int px) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = px;
            setLayoutParams(params);
        } else {
            setMinWidth(px);
        }
    }

    public void setInputEnabled(boolean enabled) {
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
        setCursorVisible(enabled);
    }

    public void focusEditor() {
        requestFocus();
    }

    /** Colours the selected text. */
    public void setTextColor(int color) {
        span(new ForegroundColorSpan(color));
    }

    public void setTextBackgroundColor(int color) {
        span(new BackgroundColorSpan(color));
    }

    public void setFontSize(int size) {
        // Treats size as dp; the library's setFontSize takes an HTML font size from 1 to 7 and
        // logs an error for any other value.
        span(new AbsoluteSizeSpan(size, true));
    }

    public void setBold() {
        span(new StyleSpan(Typeface.BOLD));
    }

    public void setItalic() {
        span(new StyleSpan(Typeface.ITALIC));
    }

    public void setUnderline() {
        span(new UnderlineSpan());
    }

    public void setAlignLeft() {
        align(Layout.Alignment.ALIGN_NORMAL);
    }

    public void setAlignCenter() {
        align(Layout.Alignment.ALIGN_CENTER);
    }

    public void setAlignRight() {
        align(Layout.Alignment.ALIGN_OPPOSITE);
    }

    private void span(Object what) {
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(start, getSelectionEnd());
        // With nothing selected nothing changes, whereas the library's editor, through the
        // browser's formatting commands, toggles the style for the text typed next.
        if (start == end) return;
        getText().setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void align(Layout.Alignment alignment) {
        Editable text = getText();
        for (AlignmentSpan.Standard old : text.getSpans(0, text.length(), AlignmentSpan.Standard.class)) {
            text.removeSpan(old);
        }
        // Aligns the whole text, while the library aligns only the paragraph holding the cursor.
        text.setSpan(new AlignmentSpan.Standard(alignment), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
