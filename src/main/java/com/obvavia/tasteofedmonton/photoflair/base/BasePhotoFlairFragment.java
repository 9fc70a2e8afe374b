package com.obvavia.tasteofedmonton.photoflair.base;

import android.support.v4.app.Fragment;

import com.obvavia.tasteofedmonton.photoflair.IPhotoFlairFrag;

/**
 * A screen of the photo feature, shown by a BasePhotoFlairActivity, which relays its options menu
 * to it.
 */
public abstract class BasePhotoFlairFragment extends Fragment implements IPhotoFlairFrag {
}
