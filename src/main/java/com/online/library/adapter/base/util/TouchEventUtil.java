/*
 * Maps a MotionEvent action code to the name of its constant for the down, up, move, cancel and
 * outside actions.
 */
package com.online.library.adapter.base.util;

import android.view.MotionEvent;

public class TouchEventUtil
{

    public static String getTouchAction(int id)
    {
        // Codes outside those five, such as ACTION_POINTER_DOWN (5) or a pointer-indexed action,
        // return this fallback showing the raw number.
        String action = "Unknow:id=" + id;
        switch (id)
        {
            case MotionEvent.ACTION_DOWN:
                action = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                action = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                action = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                action = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                action = "ACTION_OUTSIDE";
                break;
            default:
                break;
        }
        return action;
    }

}
