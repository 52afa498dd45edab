/*
 * Hosts a PostMsgFragment for the comments of one post and returns the reply count to the caller.
 * initViewValuse checks the post ID and owner ID extras, copies them and the other extras into the
 * fragment's arguments, and adds the fragment under its own tag; finish reads the reply count back
 * from the fragment found by that tag.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.fragments.PostMsgFragment;

public class PostCommentActivity extends BaseActivity {


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_postcomment);
    }

    @Override
    public void findID() {

    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();

        // -1 marks a missing extra; if either ID is missing the page shows an error and closes
        // before any fragment is added.
        int postID = getIntent().getIntExtra("postID", -1);
        int onwe_id = getIntent().getIntExtra("onweid", -1);

        if (postID == -1 || onwe_id == -1) {
           EMessage.obtain(parentHandler, 2, "数据有误");
            PostCommentActivity.this.finish();
            return;
        }

        PostMsgFragment fragment = new PostMsgFragment();
        Bundle bundle = new Bundle();
        ArrayList<Integer> groupID= getIntent().getIntegerArrayListExtra("product_belong_usergroupsID");
        bundle.putIntegerArrayList("product_belong_usergroupsID",groupID);
        bundle.putBoolean("isPlatePostOrLive", getIntent().getBooleanExtra("isPlatePostOrLive", false));

        bundle.putInt("ID", postID);//发照片的Id
        bundle.putInt("onweid", onwe_id);//发照片的onweId
        bundle.putInt("whereIn2FeeModel",getIntent().getIntExtra("whereIn2FeeModel",0));//是在什么2级页面进入的
        fragment.setArguments(bundle);
        // finish looks the fragment up by "PostMsgFragment", so getFragmentTag must return that
        // same tag for the reply count to come back.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_all, fragment, fragment.getFragmentTag()).commit();

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void setOnclick() {

    }

    @Override
    public void childResume() {

    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        PostMsgFragment fragment = (PostMsgFragment) getSupportFragmentManager().findFragmentByTag("PostMsgFragment");
        //数据有误时没有添加评论页
        if (fragment != null) {
            int replayNum = fragment.getReplayNum();
            intent.putExtra("replay_number", replayNum);
        }

        // Result code 993 is set on every close, with "replay_number" included only when the
        // fragment exists.
        setResult(993, intent);
        super.finish();
    }
}
