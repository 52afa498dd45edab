/*
 * Shows the user's collected items in one fragment and returns the item the user picks. The
 * "selectType" extra picks the fragment: 1 lists collected posts, 2 lists collected videos. The
 * fragment gets this activity as its listener and calls getSelectItem with the chosen object. That
 * method builds the result under a key that depends on the type, adds extra fields for videos, and
 * finishes with result code 994.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;

import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.fragments.PostListFragment4_Collect;
import com.bririrel.jsx.fragments.SqctoAliveListFragment_Collect;
import com.bririrel.jsx.interfaces.OnGetSelectSelectListener;

import java.io.Serializable;

public class SelectCollectActivity extends BaseActivity implements OnGetSelectSelectListener{

    public static final String SELECT_TYPE = "selectType";
    public static final String SELECT_VIDEO_POS = "pos";
    public static final int SELECT_POST = 0x01;
    public static final int SELECT_VIDEO=0x02;
    //0:未设置,1:文章,2:视频
    private int selectType = 0;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_postlist);
    }

    @Override
    public void findID() {

    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        selectType = getIntent().getIntExtra(SELECT_TYPE, 0);
        // A missing extra reads as 0 and throws. Any other value except 1 or 2 leaves the
        // container empty.
        if (selectType == 0) {
            throw new IllegalArgumentException("SelectCollectActivity selectType is not set");
        }
        if (selectType == SELECT_POST) {
            PostListFragment4_Collect postListFragment = new PostListFragment4_Collect();
            postListFragment.setOnGetSelectVideo(this);
            // The fragment replaces whatever is in fl_postlist.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_postlist, postListFragment).commit();
        }else if (selectType==SELECT_VIDEO){
            SqctoAliveListFragment_Collect aliveListFragment=new SqctoAliveListFragment_Collect();
            aliveListFragment.setOnGetSelectVideo(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_postlist, aliveListFragment).commit();

        }
    }

    @Override
    public void childResume() {

    }


    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void getSelectItem(Serializable object) {
        Intent intent=new Intent();
        // A video result also echoes the incoming "pos" and "isMode" extras, defaulting to 0 and
        // false, so the caller can tell which slot and mode the pick was for.
        if (selectType==SELECT_VIDEO){
            intent.putExtra("AliveListDomain",object);
            intent.putExtra(SELECT_VIDEO_POS, getIntent().getIntExtra(SELECT_VIDEO_POS, 0));
            intent.putExtra("isMode", getIntent().getBooleanExtra("isMode", false));
        }
         else if (selectType==SELECT_POST){
            // A post result carries only the picked item under "PostListDomain".
            intent.putExtra("PostListDomain",object);
        }
        setResult(994, intent);
        finish();
    }
}
