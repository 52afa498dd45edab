/*
 * Deprecated subclass of BothPostAndAliveActivity that supplies neither a post-list fragment nor a
 * live-list fragment; both methods return null.
 */
package com.bririrel.jsx;

import com.bririrel.jsx.fragments.PostListFragment4;
import com.bririrel.jsx.fragments.SqctoAliveListFragment;

@Deprecated
public class ClassShowActivity extends BothPostAndAliveActivity {
    @Override
    protected PostListFragment4 getPostListFragment() {
        return null;
    }

    @Override
    protected SqctoAliveListFragment getSqctoAliveListFragment() {
        return null;
    }
}
