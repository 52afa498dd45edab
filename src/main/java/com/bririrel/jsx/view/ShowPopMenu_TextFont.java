/*
 * Shows a popup of font-style toggle buttons anchored at the bottom of a view, and reports the
 * user's choices through OnGetTextFontTypeListener. In single mode the buttons sit in a horizontal
 * RadioGroup and only the newly chosen domain is reported. In multi mode they are independent
 * CheckBoxes, and the full list of chosen domains is reported after every change. The textFontType
 * field makes two successive show calls with the same type act as open then close.
 */
package com.bririrel.jsx.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.TextFontDomain;

import java.util.ArrayList;

public class ShowPopMenu_TextFont {
    private Context context;
    /**
     * Type of the last popup opened by show; null after a same-type call closes it.
     */
    private TextFontDomain.TextFontType textFontType = null;

    public ShowPopMenu_TextFont(Context context) {
        this.context = context;
    }

    private PopupWindow popupWindow;

    public void hidden() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    public void setOnGetTextFontTypeListener(OnGetTextFontTypeListener onGetTextFontTypeListener) {
        this.onGetTextFontTypeListener = onGetTextFontTypeListener;
    }

    private OnGetTextFontTypeListener onGetTextFontTypeListener;


    public interface OnGetTextFontTypeListener {
        void getTextFontType(TextFontDomain textFontType);
        void getTextFontTypes(ArrayList<TextFontDomain> textFontDomains);
    }

    /**
     * Always hides any open popup first. If type equals the stored type, the field is cleared and
     * nothing is shown. For example, calling with A opens the popup, calling with A again closes
     * it, and calling with B opens it for B. Neither hidden() nor an outside-touch dismissal
     * clears the field.
     */
    public void show(ArrayList<TextFontDomain> textFontDomains, View view, final boolean isSingle, TextFontDomain.TextFontType type) {
        hidden();
        if (textFontType != null && textFontType == type) {
            textFontType = null;
            return;
        } else {
            textFontType = type;
        }
        LinearLayout linearLayout = new LinearLayout(context);
        if (isSingle) {
            RadioGroup group = new RadioGroup(context);
            group.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < textFontDomains.size(); i++) {
                final TextFontDomain textFontDomain = textFontDomains.get(i);
                RadioButton button = new RadioButton(context);
                button.setButtonDrawable(textFontDomain.getRes());
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The domain's choice flag is updated before getRes is read again, so the
                        // drawable shown matches the new state.
                        textFontDomain.setChoice(b);
                        compoundButton.setButtonDrawable(textFontDomain.getRes());
                        if (onGetTextFontTypeListener != null) {
                            // The RadioGroup also fires this listener for the button being
                            // unchecked; only the checked one is reported.
                            if (b) {
                                onGetTextFontTypeListener.getTextFontType(textFontDomain);
                            }
                        }
                    }
                });
                group.addView(button);
            }
            linearLayout.addView(group);
        } else {
            for (int i = 0; i < textFontDomains.size(); i++) {
                final TextFontDomain textFontDomain = textFontDomains.get(i);
                CheckBox box = new CheckBox(context);
                box.setButtonDrawable(textFontDomain.getRes());
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        textFontDomain.setChoice(b);
                        compoundButton.setButtonDrawable(textFontDomain.getRes());
                        // Rebuilt from every domain's choice flag on each change, so the listener
                        // always gets the whole current selection, which is an empty list once all
                        // boxes are cleared.
                        ArrayList<TextFontDomain> domains = new ArrayList<>();
                        for (int j = 0; j < textFontDomains.size(); j++) {
                            if (textFontDomains.get(j).isChoice()) {
                                domains.add(textFontDomains.get(j));
                            }
                        }
                        if (onGetTextFontTypeListener != null) {
                            onGetTextFontTypeListener.getTextFontTypes(domains);
                        }
                    }
                });
                linearLayout.addView(box, i);
            }
        }
        popupWindow = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(linearLayout);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.menushow);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        // Shown at the bottom of the window, raised 100 pixels above the bottom edge.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 100);
    }

}
