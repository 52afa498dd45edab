/*
 * Adapts post list items to the platform row without the video flag. It takes the first usable
 * image thumbnail as the cover and the view count as the number shown.
 */
package com.bririrel.jsx.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bririrel.jsx.domain.PostImages;
import com.bririrel.jsx.domain.Post_PlatformListDomain;
import com.bririrel.jsx.domain.SchoolInfo;

import java.util.ArrayList;

public class PlatformItemAdapter2_Post extends PlatformItemAdapter2<Post_PlatformListDomain> {
    public PlatformItemAdapter2_Post(Context context) {
        super(context, false);
    }

    @Override
    protected PlatFormDomainShows getPlatFormDomainShows(Post_PlatformListDomain t) {
        String iamgeurl = null;//图片的URl
        // Scans the images in order and keeps the first non-empty thumbnail URL; if none has one,
        // the cover URL stays null. getImages() must not return null.
        for (int i = 0; i < t.getImages().size(); i++) {
            String url = ((PostImages) t.getImages().get(i)).getThumbURL_IP();
            if (!TextUtils.isEmpty(url)) {
                iamgeurl = url;
                break;
            }
        }
        ArrayList<SchoolInfo> schools = t.getSchools();
        boolean empty_List = (schools == null || schools.size() == 0);
        PlatFormDomainShows domain = new PlatFormDomainShows(iamgeurl, t.getViewCount(), t.getCreationDate(), t.getTitle(), t.getUser().getDisplayName(), t.isTopLevel(), empty_List ? null : schools.get(0).getDisplayName(), empty_List ? 0 : schools.size());
        return domain;
    }
}
