/*
 * Colours leave-request statuses: pending, approved and rejected each get a resource colour, read
 * once in the constructor. Any other status falls back to the platform dark gray, which is read
 * from resources on each call.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import com.bririrel.jsx.R;

public class AskLeaveParentAdapter extends AskLeaveAdapter {

    private int colorPending, colorApproved, colorRejected;

    public AskLeaveParentAdapter(Context ct) {
        super(ct);
        colorPending = ct.getResources().getColor(R.color.atten_color_yellow);
        colorApproved = ct.getResources().getColor(R.color.button);
        colorRejected = ct.getResources().getColor(R.color.atten_color_red);
    }

    @Override
    protected int getColorByStatus(int status) {
        switch (status) {
            case 0:
                return colorPending;
            case 1:
                return colorApproved;
            case 2:
                return colorRejected;
            default:
                return context.getResources().getColor(android.R.color.darker_gray);

        }
    }
}
