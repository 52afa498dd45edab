/*
 * Adapts live-stream list items to the platform row. It passes true so every row shows the video
 * icon, and it maps the play count, creation date and first school's name into the display value.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;

import com.bririrel.jsx.domain.Alive_PlatformListDomain;
import com.bririrel.jsx.domain.SchoolInfo;

import java.util.ArrayList;

public class PlatformItemAdapter2_Alive extends PlatformItemAdapter2<Alive_PlatformListDomain> {

    public PlatformItemAdapter2_Alive(Context context) {
        super(context, true);
    }

    @Override
    protected PlatFormDomainShows getPlatFormDomainShows(Alive_PlatformListDomain t) {
        ArrayList<SchoolInfo> schools = t.getSchools();
        // A null or empty school list gives a null name and a count of 0, so setValues skips the
        // school views; t.getUser() must not be null.
        boolean empty_List = (schools == null || schools.size() == 0);
        PlatFormDomainShows domain = new PlatFormDomainShows(t.getCoverURL(), t.getPlayCount(), t.getCreationDate(), t.getTitle(), t.getUser().getDisplayName(), t.isTopLevel(), empty_List ? null : schools.get(0).getDisplayName(), empty_List ? 0 : schools.size());
        return domain;
    }
}
