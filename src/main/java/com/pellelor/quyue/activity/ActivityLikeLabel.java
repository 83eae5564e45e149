package com.pellelor.quyue.activity;

/**
 * Asks for one custom 偏好标签; RESULT_OK carries it in the extra "data".
 */
public class ActivityLikeLabel extends ActivityOhterLabel {

    @Override
    protected String labelName() {
        return "偏好标签";
    }
}
