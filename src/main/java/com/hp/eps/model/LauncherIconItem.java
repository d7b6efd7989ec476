/*
 * Ties a drawable resource id to a repository name, for one launcher icon.
 */
package com.hp.eps.model;

public class LauncherIconItem {
    public int mDrawableId;
    public String mRepositoryName;

    public LauncherIconItem(int drawableId, String repositoryName) {
        mDrawableId = drawableId;
        mRepositoryName = repositoryName;
    }
}
