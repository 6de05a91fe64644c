/*
 * Maps a gravity and an in/out flag to an animation resource: fades for CENTER, slides for TOP and
 * BOTTOM. Only exact matches count, so combined flags such as TOP|LEFT get -1.
 */
package com.prirara.ui.SVProgressBar;

import android.view.Gravity;

import com.elvito.PriraraAndroid.R;

public class SVProgressHUDAnimateUtil
{
  private static final int INVALID = -1;

  static int getAnimationResource(int gravity, boolean isInAnimation)
  {
    switch (gravity)
    {
    default:
      return INVALID;
    case Gravity.CENTER:
      if (isInAnimation)
        return R.anim.svfade_in_center;
      return R.anim.svfade_out_center;
    case Gravity.TOP:
      if (isInAnimation)
        return R.anim.svslide_in_top;
      return R.anim.svslide_out_top;
    // BOTTOM falls out of the switch to the bottom slide returns below.
    case Gravity.BOTTOM:
    }
    if (isInAnimation)
      return R.anim.svslide_in_bottom;
    return R.anim.svslide_out_bottom;
  }
}
