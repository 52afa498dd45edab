/*
 * Reuses BothPostAndAliveActivity's screen but supplies the MySend variants of the post list and
 * alive list fragments. initViewValuse only calls up to the base.
 */
package com.bririrel.jsx;

import com.bririrel.jsx.fragments.PostListFragment4;
import com.bririrel.jsx.fragments.PostListFragment4_MySend;
import com.bririrel.jsx.fragments.SqctoAliveListFragment;
import com.bririrel.jsx.fragments.SqctoAliveListFragment_MySend;

@Deprecated
public class MyShowActivity extends BothPostAndAliveActivity {

    @Override
    public void initViewValuse() {
        super.initViewValuse();
    }

    @Override
    protected PostListFragment4 getPostListFragment() {
        return new PostListFragment4_MySend();
    }

    @Override
    protected SqctoAliveListFragment getSqctoAliveListFragment() {
        return new SqctoAliveListFragment_MySend();
    }


}
